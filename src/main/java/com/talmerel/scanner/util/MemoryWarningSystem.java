package com.talmerel.scanner.util;

import com.talmerel.CoreMessages;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;

/**
 * Class MemoryWarningSystem
 * <p/>
 * This class implements a mechanism for recieving a notification when a
 * warning level of memory has been reached. Applications that can reduce or
 * free memory if memory resources are getting low can register a Listener
 * on an instance of this class for receiving notification when memory usage
 * has exceeded the specified threshold.
 *
 */
public class MemoryWarningSystem {

    /*
     * Cap on how much hedge data may be allocated: 10,000,000 bytes.
     * If you are running in a memory-constrained environment, reduce
     * this value appropriately.
     */
    public static final int MAX_HEDGE_ALLOCATION = 10000000;

    // static instance of this class
    private static final MemoryWarningSystem INSTANCE = new MemoryWarningSystem();

    // find and cache the most likely mem pool to give a warning on
    private static final MemoryPoolMXBean tenuredGenPool = findTenuredGenPool();

    /**
     * Registered listeners in insertion order. The same listener may appear more than once.
     */
    private final Collection<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    /**
     * One reserve block shared by the whole class. Each allocate call replaces it, so only the
     * latest reservation is held.
     */
    private static byte[] hedgeData = null;

    /**
     * Framework listener class for memory usage notifications.
     */
    public interface Listener {
        /**
         * Method memoryUsageLow
         * <p/>
         * This method is called when memory becomes low.
         *
         * @param usedMemory is the number of used memory
         * @param maxMemory  is the max amount of memory
         */
        public void memoryUsageLow( long usedMemory, long maxMemory );
    }

    /**
     * Method getInstance
     * <p/>
     * This method returns the only instance of this class.
     *
     * @return an instance of MemoryWarningSystem
     */
    public static final MemoryWarningSystem getInstance() {
        return INSTANCE;
    }

    /**
     * Constructor MemoryWarningSystem
     * <p/>
     * This class is a singleton so the private constructor
     */
    private MemoryWarningSystem() {
        // INSTANCE is built before tenuredGenPool is assigned, so the constructor must not read
        // the pool. It only registers the handler, which reads the pool later, when a notification
        // arrives.
        MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
        NotificationEmitter emitter = ( NotificationEmitter ) mbean;
        // The listener is registered once with no filter and no handback, so every notification
        // from the platform memory bean reaches the handler below.
        emitter.addNotificationListener(
                           new NotificationListener() {
                               public void handleNotification( Notification notif, Object ignore ) {
                                   // Only usage-threshold notifications are forwarded.
                                   // Collection-threshold and other notification types are
                                   // ignored.
                                   if( notif.getType().equals( MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED ) ) {
                                       // Both figures are read again from the pool when the
                                       // notification is delivered, not taken from the
                                       // notification. They can differ from the usage that crossed
                                       // the threshold.
                                       long maxMemory = tenuredGenPool.getUsage().getMax();
                                       long usedMemory = tenuredGenPool.getUsage().getUsed();
                                       // Listeners are called in registration order on the
                                       // notifying thread. An exception from one ends the loop, so
                                       // later listeners miss that notification.
                                       for( Listener listener : listeners ) {
                                           listener.memoryUsageLow( usedMemory, maxMemory );
                                       }
                                   }
                               }
                           }, null, null );
    }

    /**
     * Method addListener
     * <p/>
     * This method registers a Listener
     *
     * @param listener is a MemoryWarningSystem.Listener instance
     *
     * @return is a boolean if the listener was added to the list
     */
    public boolean addListener( Listener listener ) {
        // add always returns true. Adding the same listener twice makes it get called
        // twice per notification.
        return listeners.add( listener );
    }

    /**
     * Method removeListener
     * <p/>
     * This method removes a Listener
     *
     * @param listener is a MemoryWarningSystem.Listener instance
     *
     * @return is a boolean if the listener was removed from the list
     */
    public boolean removeListener( Listener listener ) {
        // Removes only the first entry that is equal to the listener. Returns false if none is
        // registered.
        return listeners.remove( listener );
    }

    /**
     * Method getMaxMemory
     * <p/>
     * This method returns the max available memory
     *
     * @return a long with the max available memory
     */
    public long getMaxMemory() {
        // MemoryUsage reports -1 when the pool has no defined maximum.
        return tenuredGenPool.getUsage().getMax();
    }

    /**
     * Method getUsedMemory
     * <p/>
     * This method returns the currently used memory.
     *
     * @return a long with the usaged memory
     */
    public long getUsedMemory() {
        return tenuredGenPool.getUsage().getUsed();
    }

    /**
     * Method allocateHedgeDataPercentage
     * <p/>
     * This method allocates an amount of hedge data.
     *
     * @param percentage is the percentage of memory to allocate
     */
    public void allocateHedgeDataPercentage( double percentage ) {
        // Accepts fractions in (0, 0.25]. Unlike allocateHedgeData, this path is not capped by
        // MAX_HEDGE_ALLOCATION. For example, 0.1 of a 536,870,912-byte pool reserves 53,687,091
        // bytes.
        if( percentage <= 0 || percentage > 0.25 ) {
            throw new IllegalArgumentException( CoreMessages
                    .getString( "com.talmerel.scanner.util.MemoryWarningSystem.PERCENT_20" ) );
        }
        long maxMemory = tenuredGenPool.getUsage().getMax();

        // The double-to-int cast clamps at Integer.MAX_VALUE. For example, 0.25 of 17,179,869,184
        // bytes gives 2,147,483,647.
        int allocation = ( int ) ( maxMemory * percentage );

        // The new array is allocated while the previous reserve is still referenced, so both are
        // live for a moment.
        hedgeData = new byte[allocation];
    }

    /**
     * Method allocateHedgeData
     * @see #allocateHedgeData( int )
     * <p/>
     * This method allocates an amount of hedge data. The amount of memory
     * allocated is the #MAX_HEDGE_ALLOCATION or 25 percent of the maximum
     * avail memory whichever is smaller.
     */
    public void allocateHedgeData() {
        int allocation = MAX_HEDGE_ALLOCATION;
        long maxMemory = tenuredGenPool.getUsage().getMax();

        // Example: a 32,000,000-byte maximum gives a quarter of 8,000,000, which is below the cap,
        // so 8,000,000 is reserved. A 1 GiB maximum keeps the 10,000,000 cap.
        if( maxMemory * .25 < MAX_HEDGE_ALLOCATION ) {
            allocation = ( int ) ( maxMemory * .25 );
        }

        // The delegate checks the range again. An undefined maximum (-1) gives 0 here, which the
        // delegate rejects with IllegalArgumentException.
        allocateHedgeData( allocation );
    }

    /**
     * Method allocateHedgeData
     * <p/>
     * This method allocates an amount of hedge data. The amount of memory
     * allocated is limited to MAX_HEDGE_ALLOCATION and less than 25% of the
     * maximum avail memory whichever is smaller.
     *
     * @param inAllocation specifies how much bytes of data
     */
    public void allocateHedgeData( int inAllocation ) {

        int allocation = inAllocation;
        // The request must be 1 to MAX_HEDGE_ALLOCATION bytes before any reduction is applied.
        if( allocation <= 0 || allocation > MAX_HEDGE_ALLOCATION ) {
            throw new IllegalArgumentException( CoreMessages
                    .getString( "com.talmerel.scanner.util.MemoryWarningSystem.HEDGEDA_21" ) );
        }

        long maxMemory = tenuredGenPool.getUsage().getMax();

        // Example: a request of 10,000,000 against a 20,000,000-byte maximum is cut to 5,000,000.
        if( maxMemory * .25 < allocation ) {
            allocation = ( int ) ( maxMemory * .25 );
        }

        hedgeData = new byte[allocation];
    }

    /**
     * Method freeHedgeData
     * <p/>
     * This method frees an amount of hedge data.
     */
    public void freeHedgeData() {
        // Returning early avoids asking for a collection when nothing is reserved.
        if( hedgeData == null ) {
            return;
        }
        hedgeData = null;
        // The reference is dropped first so the reserve is eligible when the collection is
        // requested.
        System.gc();
    }

    /**
     * Method hasUsageThresholdLevel
     * <p/>
     * This method returns if the memory usage has passed the given threshold.
     *
     * @param percentage is the threashold to check for
     *
     * @return boolean indicating if the threashold has been breached
     */
    public boolean hasUsageThresholdLevel( double percentage ) {
        // Accepts fractions in (0, 1.0].
        if( percentage <= 0 || percentage > 1.0 ) {
            throw new IllegalArgumentException( CoreMessages
                    .getString( "com.talmerel.scanner.util.MemoryWarningSystem.PERCENT_20" ) );
        }
        long maxMemory = tenuredGenPool.getUsage().getMax();

        // Example: 0.6 of 1,000,000,000 gives 600,000,000. The method returns true only when usage
        // is strictly above that.
        long warningThreshold = ( long ) ( maxMemory * percentage );
        return tenuredGenPool.getUsage().getUsed() > warningThreshold;
    }

    /**
     * Method setPercentageUsageThreshold
     * <p/>
     * This method sets the memory usage threashold to a percentage.
     *
     * @param percentage is the threashold to check for
     */
    public void setPercentageUsageThreshold( double percentage ) {
        // The pool threshold set here is what makes the JVM send the notifications that the
        // constructor's handler forwards.
        if( percentage <= 0 || percentage > 1.0 ) {
            throw new IllegalArgumentException( CoreMessages
                    .getString( "com.talmerel.scanner.util.MemoryWarningSystem.PERCENT_20" ) );
        }
        long maxMemory = tenuredGenPool.getUsage().getMax();

        long warningThreshold = ( long ) ( maxMemory * percentage );
        // A negative threshold makes setUsageThreshold throw IllegalArgumentException. That
        // happens when the maximum is undefined (-1).
        tenuredGenPool.setUsageThreshold( warningThreshold );
    }

    /**
     * Method getPercentageUsageThreshold
     * <p/>
     * This method retrieves the threshold percentage of max memory that causes
     * a warning.
     *
     * @return A double indicating the threashold of a warning.
     */
    public double getPercentageUsageThreshold() {
        long maxMemory = tenuredGenPool.getUsage().getMax();

        long threashold = tenuredGenPool.getUsageThreshold();
        // The threshold was truncated when it was set, so the value read back can be slightly
        // below the percentage that was set. A maximum of 0 gives Infinity or NaN here, not an
        // exception.
        return (double)threashold / maxMemory;
    }

    /**
     * Called once from the static initializer. Which pool is chosen depends on the order in which
     * the JVM lists its pools.
     */
    private static MemoryPoolMXBean findTenuredGenPool() {
        for( MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans() ) {
            // take the first heap pool that supports usage thresholds
            if( pool.getType() == MemoryType.HEAP && pool.isUsageThresholdSupported() ) {
                return pool;
            }
        }
        // Thrown during class initialization. The first use of the class then fails with
        // ExceptionInInitializerError, and later uses fail with NoClassDefFoundError.
        throw new AssertionError( CoreMessages
                .getString( "com.talmerel.scanner.util.MemoryWarningSystem.COULDNO_22" ) );
    }

    /**
     * Method main
     * <p/>
     * This is a test method for the MemoryWarningSystem.
     *
     * @param args is not used here
     */
    public static void main( String[] args ) {
        // Reserves 1,000,000 bytes, or a quarter of the pool maximum if that is smaller.
        MemoryWarningSystem.getInstance().allocateHedgeData( 1000000 );
        MemoryWarningSystem.getInstance().setPercentageUsageThreshold( 0.6 );
        MemoryWarningSystem.getInstance().addListener(
                                       new MemoryWarningSystem.Listener() {
                                           public void memoryUsageLow( long usedMemory, long maxMemory ) {
                                               long maxMemory2 = MemoryWarningSystem.getInstance().getMaxMemory();
                                               long usedMemory2 = MemoryWarningSystem.getInstance().getUsedMemory();
                                               double percentageUsed = ( ( double ) usedMemory ) / maxMemory;
                                               System.out.println( CoreMessages.format( CoreMessages
                                                       .getString( "com.talmerel.scanner.util.MemoryWarningSystem.MEMORYU_23" ),
                                                                                        usedMemory2, maxMemory2 ) );
                                               System.out.println( CoreMessages.format( CoreMessages
                                                       .getString( "com.talmerel.scanner.util.MemoryWarningSystem.PERCENT_24" ),
                                                                                        percentageUsed ) );
                                               // Raising the threshold to 80% means the next
                                               // notification comes only after further growth.
                                               MemoryWarningSystem.getInstance().setPercentageUsageThreshold( 0.8 );
                                           }
                                       } );
        Collection<Double> numbers = new LinkedList<Double>();
        try {
            // Fills the heap on purpose until OutOfMemoryError is thrown.
            while( true ) {
                numbers.add( Math.random() );
            }
        } catch( OutOfMemoryError err ) {
            // The reserve is released first so the calls and printing that follow have memory to
            // work with.
            MemoryWarningSystem.getInstance().freeHedgeData();
            long maxMemory = MemoryWarningSystem.getInstance().getMaxMemory();
            long usedMemory = MemoryWarningSystem.getInstance().getUsedMemory();
            System.err.println( CoreMessages.format( CoreMessages
                    .getString( "com.talmerel.scanner.util.MemoryWarningSystem.OUTOFME_25" ), usedMemory, maxMemory ) );
        }
    }
}

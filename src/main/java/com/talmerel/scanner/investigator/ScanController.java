package com.talmerel.scanner.investigator;

import com.talmerel.database.hibernate.util.ScanResultRow;
import com.talmerel.scanner.antlr.ParsedFileInfo;
import com.talmerel.scanner.resources.GISupportedLanguages;
import com.talmerel.scanner.util.ExportRulesetFacade;
import com.talmerel.scanner.util.FileExtensionFilterData;
import com.talmerel.scanner.util.GIUtilities;
import com.talmerel.scanner.util.GObservable;
import com.talmerel.scanner.util.LineSeparatorRecognizer;
import com.talmerel.scanner.util.ProjectConfiguration;
import com.talmerel.scanner.util.RulesetData;
import com.talmerel.scanner.util.ScanConfiguration;
import com.talmerel.scanner.util.ScanData;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Runs a scan: walks its source paths, runs on each file the analyzers its ruleset's language
 * calls for, and collects their findings. The statuses the analyzers report go to the observers.
 */
public class ScanController extends GObservable {
	private final ScanConfiguration scanConfiguration;
	private final ScanData scanData;
	private final List<ScanResultRow> results = new ArrayList<ScanResultRow>();
	private List<Analyzer> analyzers;
	private File currentFile;
	private boolean stopScan;

	public ScanController(ScanConfiguration scanConfiguration, ScanData scanData) {
		this.scanConfiguration = scanConfiguration;
		this.scanData = scanData;
	}

	public ScanConfiguration getScanConfiguration() { return scanConfiguration; }
	public ScanData getScanData() { return scanData; }
	public File getCurrentFile() { return currentFile; }
	public List<ScanResultRow> getResults() { return results; }

	public Vector<String> getMethodLineFilter() { return scanData.getMethodLineFilters(); }
	public Vector<String> getMethodStatementFilter() { return scanData.getMethodStatementFilters(); }
	public HashMap<String, String> getLocaleSensitiveMethodPatterns() { return scanData.getLocaleSensitiveMethodPatterns(); }
	public Vector<String> getStringLiteralFilters() { return scanData.getStringLiteralFilters(); }
	public Vector<String> getHtmlIgnoreTags() { return scanData.getHtmlIgnoreTags(); }
	public Vector<String> getHtmlIncludeTags() { return scanData.getHtmlIncludeTags(); }

	public void addResult(ScanResultRow row) {
		results.add(row);
	}

	/**
	 * stopScan ends the scan after the current file.
	 */
	public void reportStatus(String msg, String scanName, GObservableReportStatus status, boolean stopScan) {
		this.stopScan |= stopScan;
		notifyObservers(status, scanName + ": " + msg);
	}

	/**
	 * Scans the scan data's source paths; a relative one lies under the base directory.
	 */
	public List<ScanResultRow> scan() {
		for (String path : scanData.getSourcePaths()) {
			File file = new File(path);
			scanPath(file.isAbsolute() ? file : new File(scanData.getBaseDirectory(), path));
		}
		return results;
	}

	private void scanPath(File file) {
		if (stopScan)
			return;
		File[] children = file.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children)
				scanPath(child);
		} else if (isScanned(file))
			scanFile(file);
	}

	/**
	 * A file is scanned when the ruleset lists its extension and no extension filter finds its
	 * path.
	 */
	private boolean isScanned(File file) {
		String name = file.getName().toLowerCase(Locale.ROOT);
		boolean listed = false;
		for (String extension : scanData.getFileExtensions())
			listed |= name.endsWith((extension.startsWith(".") ? "" : ".") + extension.toLowerCase(Locale.ROOT));
		for (FileExtensionFilterData filter : scanData.getFileExtensionFilters())
			listed &= !Pattern.compile(filter.getPattern()).matcher(GIUtilities.normalizePath(file.getPath())).find();
		return listed;
	}

	/**
	 * Reads the file in the scan's source encoding and runs the analyzers of the ruleset's
	 * language on it, unless the scan is stopped; a file that fails is reported as an error.
	 */
	public void scanFile(File file) {
		String language = scanData.getProgrammingLanguage();
		if (analyzers == null) {
			analyzers = new ArrayList<Analyzer>();
			if ("java".equals(language))
				analyzers.add(new JavaStringAnalyzer(this));
			if ("html".equals(language))
				analyzers.add(new HTMLParsingStringAnalyzer(this));
			if (GISupportedLanguages.isLocaleSensitiveMethodSupported(language))
				analyzers.add(new MethodAnalyzer(this));
		}
		if (stopScan)
			return;
		currentFile = file;
		try {
			String buffer = new String(Files.readAllBytes(file.toPath()), scanConfiguration.getSourceEncoding());
			AnalyzerInfo info = new AnalyzerInfo(file, buffer, LineSeparatorRecognizer.buildLineSeparatorList(buffer),
					AnalyzerUtils.getCommentList(buffer, language),
					file.getName().endsWith(".java") ? new ParsedFileInfo(buffer, file.getPath()) : null,
					scanConfiguration.getUseDictionary());
			for (Analyzer analyzer : analyzers)
				analyzer.analyzeType(info);
		} catch (Exception e) {
			reportStatus(file.getPath() + ": " + e, scanConfiguration.getScanName(), GObservableReportStatus.ERROR, false);
		}
	}

	/**
	 * java -jar scanner.jar &lt;project&gt; &lt;scan&gt; &lt;ruleset-export.xml&gt; [source path ...]: scans
	 * the paths given, or the scan's stored source paths under the project's base path, and prints
	 * a tab-separated line a finding, then their count.
	 */
	public static void main(String[] args) {
		if (args.length < 3) {
			System.err.println("Usage: java -jar scanner.jar <project> <scan> <ruleset-export.xml> [source path ...]");
			System.exit(2);
		}
		RulesetData ruleset = null;
		try {
			XStream xstream = new XStream();
			xstream.processAnnotations(ExportRulesetFacade.class);
			xstream.allowTypesByWildcard(new String[] { "com.talmerel.**" });
			ruleset = ((ExportRulesetFacade) xstream.fromXML(new File(args[2]))).deFacade(System.getProperty("user.name"));
		} catch (RuntimeException e) {
			System.err.println("Cannot read the ruleset export " + args[2] + ": " + (e.getCause() != null ? e.getCause() : e));
			System.exit(1);
		}
		ProjectConfiguration project = new ProjectConfiguration(args[0]);
		ScanConfiguration scan = project.getScan(args[1], true);
		if (scan.getProjectProgrammingLanguage().isEmpty())
			scan.setProjectProgrammingLanguage(ruleset.getLanguage());
		ScanData data = new ScanData();
		data.setScanName(args[1]);
		data.setBaseDirectory(project.getBasePath());
		data.setRulesetData(ruleset);
		String[] paths = scan.getSourcePaths();
		if (args.length > 3) {
			paths = Arrays.copyOfRange(args, 3, args.length);
			for (int i = 0; i < paths.length; i++)
				paths[i] = new File(paths[i]).getAbsolutePath();
		}
		data.setSourcePaths(paths);
		ScanController controller = new ScanController(scan, data);
		controller.addObserver((status, message) -> System.err.println(status + ": " + message));
		List<ScanResultRow> results = controller.scan();
		for (ScanResultRow r : results)
			System.out.println(String.join("\t", r.getFile(), String.valueOf(r.getLineNum()), r.getResultType(), r.getStatus(),
					String.valueOf(r.getPriority()), GIUtilities.normalizeWhitespace(r.getDetail()),
					r.getFilterReason() == null ? "" : r.getFilterReason()));
		System.out.println(results.size() + " findings");
	}
}

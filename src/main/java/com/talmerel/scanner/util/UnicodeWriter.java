package com.talmerel.scanner.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * This class handles output destined for Unicode encoded files.
 * This class will write out a Unicode BOM to the file according to the encoding or bomEncoding specified in the constructor
 */
public class UnicodeWriter extends Writer{

	private final OutputStreamWriter writer;
	private String encoding = null;
	
	/**
	 * bomEncoding takes precedence over defaultEncoding. With neither set, or with
	 * "systemDefault", the platform charset is used. An unsupported name throws from the
	 * OutputStreamWriter constructor.
	 */
	public UnicodeWriter(OutputStream outStream, String bomEncoding, String defaultEncoding) throws IOException{
		if (bomEncoding != null)
			encoding = bomEncoding;
		else if (defaultEncoding != null)
			encoding = defaultEncoding;
		if (encoding == null)
			writer = new OutputStreamWriter(outStream);
		else if(encoding.equalsIgnoreCase("systemDefault"))
			writer = new OutputStreamWriter(outStream);
		else
			writer = new OutputStreamWriter(outStream, encoding);
		// U+FEFF goes through the chosen encoder, so the BOM bytes match the encoding. For
		// example, UTF-16LE gives FF FE. UTF-8 gets a BOM only when it is named as bomEncoding.
		// Names not listed get no BOM.
		if (bomEncoding != null) { // write Unicode BOM according to the bomEncoding
			if (bomEncoding.equalsIgnoreCase("UTF-8")) 
				write(0xFEFF);
			else if(bomEncoding.equalsIgnoreCase("UTF-16BE")) 
				write(0xFEFF);
			else if(bomEncoding.equalsIgnoreCase("UTF-16LE")) 
				write(0xFEFF);
			else if(bomEncoding.equalsIgnoreCase("UTF-32BE")) 
				write(0xFEFF);
			else if(bomEncoding.equalsIgnoreCase("UTF-32LE")) 
				write(0xFEFF);
		}
		else if (encoding != null){
			if(encoding.equalsIgnoreCase("UTF-16BE"))
				write(0xFEFF);
			else if(encoding.equalsIgnoreCase("UTF-16LE"))
				write(0xFEFF);
			else if(encoding.equalsIgnoreCase("UTF-32BE"))
				write(0xFEFF);
			else if(encoding.equalsIgnoreCase("UTF-32LE"))
				write(0xFEFF);
		}
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		writer.write(cbuf, off, len);
	}

	@Override
	public void flush() throws IOException {
		writer.flush();
	}

	@Override
	public void close() throws IOException {
		writer.close();
	}
	/**
	 * Returns the requested name as given, which can be "systemDefault". Only when no name was
	 * given does it fall back to the writer's own name.
	 */
	public String getEncoding(){
		return (encoding != null ? encoding : writer.getEncoding());
	}

}

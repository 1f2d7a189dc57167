package com.talmerel.scanner.resources;

import com.talmerel.scanner.util.FileExtensionData;

import java.util.List;

/**
 * A registered language profile. Character lists such as the statement terminators hold one
 * character a terminator; comment lists hold markers separated by blanks, a block comment as
 * its start and end marker.
 */
public class ProgrammingLanguage {
	private String name;
	private boolean hasGeneric;
	private boolean stringMethodFilter;
	private boolean localeSensitive;
	private String stmtTerminators;
	private String strDelimiters;
	private String charDelimiters;
	private String lineComments;
	private String blockComments;
	private MethodCallType methodCallType;
	private String defaultResource;
	private String resources;
	private String strOperators;
	private String concatChars;
	private String arrayIndexDelimiters;
	private String arrayInitializer;
	private boolean useAlternateRetrieval;
	private String clientscript;
	private String serverscript;
	private String statementDelims;
	private List<FileExtensionData> extensions;

	public void setName(String name) { this.name = name; }
	public void setHasGeneric(boolean hasGeneric) { this.hasGeneric = hasGeneric; }
	public boolean getStringMethodFilter() { return stringMethodFilter; }
	public void setStringMethodFilter(boolean stringMethodFilter) { this.stringMethodFilter = stringMethodFilter; }
	public boolean getLocaleSensitive() { return localeSensitive; }
	public void setLocaleSensitive(boolean localeSensitive) { this.localeSensitive = localeSensitive; }
	public String getStmtTerminators() { return stmtTerminators; }
	public void setStmtTerminators(String stmtTerminators) { this.stmtTerminators = stmtTerminators; }
	public String getStrDelimiters() { return strDelimiters; }
	public void setStrDelimiters(String strDelimiters) { this.strDelimiters = strDelimiters; }
	public String getCharDelimiters() { return charDelimiters; }
	public void setCharDelimiters(String charDelimiters) { this.charDelimiters = charDelimiters; }
	public String getLineComments() { return lineComments; }
	public void setLineComments(String lineComments) { this.lineComments = lineComments; }
	public String getBlockComments() { return blockComments; }
	public void setBlockComments(String blockComments) { this.blockComments = blockComments; }
	public MethodCallType getMethodCallType() { return methodCallType; }
	public void setMethodCallType(MethodCallType methodCallType) { this.methodCallType = methodCallType; }
	public void setDefaultResource(String defaultResource) { this.defaultResource = defaultResource; }
	public void setResources(String resources) { this.resources = resources; }
	public String getStrOperators() { return strOperators; }
	public void setStrOperators(String strOperators) { this.strOperators = strOperators; }
	public void setConcatChars(String concatChars) { this.concatChars = concatChars; }
	public void setArrayIndexDelimiters(String arrayIndexDelimiters) { this.arrayIndexDelimiters = arrayIndexDelimiters; }
	public void setArrayInitializer(String arrayInitializer) { this.arrayInitializer = arrayInitializer; }
	public void setUseAlternateRetrieval(boolean useAlternateRetrieval) { this.useAlternateRetrieval = useAlternateRetrieval; }
	public void setClientscript(String clientscript) { this.clientscript = clientscript; }
	public void setServerscript(String serverscript) { this.serverscript = serverscript; }
	public void setStatementDelims(String statementDelims) { this.statementDelims = statementDelims; }
	public void setExtensions(List<FileExtensionData> extensions) { this.extensions = extensions; }
}

package com.talmerel.scanner.resources;

/**
 * The language profile as a ruleset export writes it, one element per field.
 */
public class ProgrammingLanguageFacade {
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

	public boolean getHasGeneric() { return hasGeneric; }
	public boolean getStringMethodFilter() { return stringMethodFilter; }
	public boolean getLocaleSensitive() { return localeSensitive; }
	public String getStmtTerminators() { return stmtTerminators; }
	public String getStrDelimiters() { return strDelimiters; }
	public String getCharDelimiters() { return charDelimiters; }
	public String getLineComments() { return lineComments; }
	public String getBlockComments() { return blockComments; }
	public MethodCallType getMethodCallType() { return methodCallType; }
	public String getDefaultResource() { return defaultResource; }
	public String getResources() { return resources; }
	public String getStrOperators() { return strOperators; }
	public String getConcatChars() { return concatChars; }
	public String getArrayIndexDelimiters() { return arrayIndexDelimiters; }
	public String getArrayInitializer() { return arrayInitializer; }
	public boolean getUseAlternateRetrieval() { return useAlternateRetrieval; }
	public String getClientscript() { return clientscript; }
	public String getServerscript() { return serverscript; }
	public String getStatementDelims() { return statementDelims; }
}

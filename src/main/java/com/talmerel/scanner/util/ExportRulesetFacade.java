/*
 * Maps an exported ruleset into a RulesetData for a given owner. XStream binds the XML as an
 * export element with domain and version attributes and repeated ruleset children. deFacade reads
 * every value from the ruleset that getRulesetDataFacade selects and copies it into the
 * RulesetData member groups. As side effects, it also registers a ProgrammingLanguage with
 * GISupportedLanguages and a ResourceFileType with GIResourceTypes. Each call to deFacade repeats
 * both registrations.
 */
package com.talmerel.scanner.util;

import com.talmerel.scanner.resources.GIResourceTypes;
import com.talmerel.scanner.resources.GISupportedLanguages;
import com.talmerel.scanner.resources.ProgrammingLanguage;
import com.talmerel.scanner.resources.ResourceFileType;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serialized as the root element named export; the two attribute fields and the ruleset list below
 * make up its XML shape.
 */
@XStreamAlias("export")
public class ExportRulesetFacade {

	/**
	 * Written as an attribute of the export element; there is no setter, so outside this class
	 * only field-level binding such as XStream's changes it.
	 */
	@XStreamAsAttribute
	private String domain = "com.talmerel.server.Ruleset";
	
	@XStreamAsAttribute
	private String version = "2";

	/**
	 * Implicit collection: each entry appears as a sibling ruleset element directly under export,
	 * with no wrapping list element.
	 */
	@XStreamImplicit(itemFieldName="ruleset")
	private List<RulesetDataFacade> rulesets = new ArrayList<RulesetDataFacade>();
	
	/**
	 * Seeds the list with one empty RulesetDataFacade, so getRulesetDataFacade has an entry to
	 * return before any ruleset is bound.
	 */
	public ExportRulesetFacade() {
		RulesetDataFacade rsdf = new RulesetDataFacade();
		rulesets.add(rsdf);
	}
	
	public String getDomain() {
		return domain;
	}

	public String getVersion() {
		return version;
	}
	
	/**
	 * With exactly one entry, that entry is returned; with two or more the second is returned, so
	 * a ruleset appended after the constructor's placeholder wins and later entries are ignored.
	 * An empty list takes the else branch, where get(1) throws IndexOutOfBoundsException.
	 */
	public RulesetDataFacade getRulesetDataFacade() {
		if (rulesets.size() == 1)
			return rulesets.get(0);
		else
			return rulesets.get(1);
	}
	
	/**
	 * Builds a RulesetData owned by the argument, marked loaded and stamped with the current time,
	 * and fills its extension, embedded-string, general-pattern, static-file, HTML-tag and
	 * locale-method groups. getRulesetDataFacade is re-evaluated for each value, so all values
	 * come from one entry only while the list is unchanged during the call.
	 */
	public RulesetData deFacade(String ruleSetOwner) {
		RulesetData rsd = new RulesetData();
		rsd.setId(getRulesetDataFacade().getId());
		rsd.setName(getRulesetDataFacade().getName());
		rsd.setLanguage(getRulesetDataFacade().getLanguage());
		rsd.setVariant(getRulesetDataFacade().getVariant());
		rsd.setEnabled(getRulesetDataFacade().getEnabled());
		rsd.setShared(getRulesetDataFacade().getShared());
		rsd.setOwner(ruleSetOwner);
		rsd.setIsLoaded(true);
		rsd.setUpdated(new Date());
		rsd.getFileExtensionsMember().addExtensionFilters(getRulesetDataFacade().getFileExtensionFilters());
		rsd.getFileExtensionsMember().addFileExtensions(getRulesetDataFacade().getFileExtensions());
		rsd.getEmbeddedStringsMember().addStringLiteralFilters(getRulesetDataFacade().getStringLiteralFilters());
		rsd.getEmbeddedStringsMember().addStringLineFilters(getRulesetDataFacade().getStringLineFilters());
		rsd.getEmbeddedStringsMember().addStringMethodFilters(getRulesetDataFacade().getStringMethodFilters());
		rsd.getEmbeddedStringsMember().addStringStatementFilters(getRulesetDataFacade().getStringStatementFilters());
		rsd.getEmbeddedStringsMember().addStringOperandFilters(getRulesetDataFacade().getStringOperandFilters());
		rsd.getEmbeddedStringsMember().addStringRetentionPatterns(getRulesetDataFacade().getStringRetentionPatterns());
		rsd.getEmbeddedStringsMember().addStringMethodPatterns(getRulesetDataFacade().getStringMethodPatterns());
		rsd.getEmbeddedStringsMember().addStringOperandPatterns(getRulesetDataFacade().getStringOperandPatterns());
		rsd.getEmbeddedStringsMember().addStringConcatenationPatterns(getRulesetDataFacade().getStringConcatenationPatterns());
		rsd.getGeneralPatternsMember().addGeneralPatterns(getRulesetDataFacade().getGeneralPatterns());
		rsd.getGeneralPatternsMember().addGeneralPatternLineFilters(getRulesetDataFacade().getGeneralPatternLineFilters());
		rsd.getStaticFilesMember().addStaticFilePatterns(getRulesetDataFacade().getStaticFilePatterns());
		rsd.getStaticFilesMember().addStaticFileFilters(getRulesetDataFacade().getStaticFileFilters());
		rsd.getStaticFilesMember().addStaticFileLineFilters(getRulesetDataFacade().getStaticFileLineFilters());
		rsd.getHtmlTagsMember().addHtmlIgnoreTags(getRulesetDataFacade().getHtmlIgnoreTags());
		rsd.getHtmlTagsMember().addHtmlIncludeTags(getRulesetDataFacade().getHtmlIncludeTags());
		rsd.getLocaleSensitiveMethodsMember().addAllLocaleSensitiveMethodPatternGroups(getRulesetDataFacade().getLocaleSensitiveMethodPatternGroups());
		rsd.getLocaleSensitiveMethodsMember().addMethodLineFilters(getRulesetDataFacade().getMethodLineFilters());
		rsd.getLocaleSensitiveMethodsMember().addMethodStatementFilters(getRulesetDataFacade().getMethodStatementFilters());
			
		// The language definition comes from the nested language facade, except that its name is
		// the ruleset language and its extensions are the ruleset file extensions.
		ProgrammingLanguage pl = new ProgrammingLanguage();
		pl.setName(getRulesetDataFacade().getLanguage());
		pl.setHasGeneric(getRulesetDataFacade().getProgrammingLanguageFacade().getHasGeneric());
		pl.setStringMethodFilter(getRulesetDataFacade().getProgrammingLanguageFacade().getStringMethodFilter());
		pl.setLocaleSensitive(getRulesetDataFacade().getProgrammingLanguageFacade().getLocaleSensitive());
		pl.setStmtTerminators(getRulesetDataFacade().getProgrammingLanguageFacade().getStmtTerminators());
		pl.setStrDelimiters(getRulesetDataFacade().getProgrammingLanguageFacade().getStrDelimiters());
		pl.setCharDelimiters(getRulesetDataFacade().getProgrammingLanguageFacade().getCharDelimiters());
		pl.setLineComments(getRulesetDataFacade().getProgrammingLanguageFacade().getLineComments());
		pl.setBlockComments(getRulesetDataFacade().getProgrammingLanguageFacade().getBlockComments());
		pl.setMethodCallType(getRulesetDataFacade().getProgrammingLanguageFacade().getMethodCallType());
		pl.setDefaultResource(getRulesetDataFacade().getProgrammingLanguageFacade().getDefaultResource());
		pl.setResources(getRulesetDataFacade().getProgrammingLanguageFacade().getResources());
		pl.setStrOperators(getRulesetDataFacade().getProgrammingLanguageFacade().getStrOperators());
		pl.setConcatChars(getRulesetDataFacade().getProgrammingLanguageFacade().getConcatChars());
		pl.setArrayIndexDelimiters(getRulesetDataFacade().getProgrammingLanguageFacade().getArrayIndexDelimiters());
		pl.setArrayInitializer(getRulesetDataFacade().getProgrammingLanguageFacade().getArrayInitializer());
		pl.setUseAlternateRetrieval(getRulesetDataFacade().getProgrammingLanguageFacade().getUseAlternateRetrieval());
		pl.setClientscript(getRulesetDataFacade().getProgrammingLanguageFacade().getClientscript());
		pl.setServerscript(getRulesetDataFacade().getProgrammingLanguageFacade().getServerscript());
		pl.setStatementDelims(getRulesetDataFacade().getProgrammingLanguageFacade().getStatementDelims());
		pl.setExtensions(getRulesetDataFacade().getFileExtensions());
		
		// Registers the language under the ruleset language name; this is a global side effect of
		// every call, separate from the returned RulesetData.
		GISupportedLanguages.addSupportedLanguage(getRulesetDataFacade().getLanguage(), pl);
		
		// Built from the nested resource facade; the last argument is looked up from the same
		// extension before the registration below runs, so it reflects the registry as it was
		// before this call.
		ResourceFileType rft = new ResourceFileType(getRulesetDataFacade().getResourceFileTypeFacade().getExtension(),
											getRulesetDataFacade().getResourceFileTypeFacade().getDescription(),
											getRulesetDataFacade().getResourceFileTypeFacade().getMethod(),
											getRulesetDataFacade().getResourceFileTypeFacade().getAltmethod(),
											GIResourceTypes.getExtensionFromType(getRulesetDataFacade().getResourceFileTypeFacade().getExtension()));
		// Keyed by the extension string, the same value passed as the first constructor argument
		// above.
		GIResourceTypes.addSupportedResource(getRulesetDataFacade().getResourceFileTypeFacade().getExtension(), rft);
		
		return rsd;
	}
	
}

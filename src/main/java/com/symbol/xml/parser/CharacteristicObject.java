package com.symbol.xml.parser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The Class CharacteristicObject. Container object for Characteristic data.
 * 
 * Represents a characteristic Node from the XML tree, holding its fields
 * and its child characteristics in document order.
 */
public class CharacteristicObject {

	/** Field objects */
	private ArrayList fields;
	
	/** Child objects. */
	private ArrayList children;
	
	/** XmlParser object */
	final XmlParser parser;

	/** The type tag value */
	private String tagName;

	/** The description value */
	private String description;

	/** The separator value */
	private String separator;
	
	/** The node is self-closing tag */
	private boolean selfClosing;

	/** The characteristic is a configurable characteristic. */
	private boolean isChar;

	/** The characteristic is a configurable parameter (field). */
	private boolean isField;

	/** The characteristic is a grouping with children. */
	private boolean isGroup;

	/** The prefix. persistence for prefix tag */
	private String prefix;

	/** The object sequence index. */
	private int index;

	/** The depth, initialized to 0 */
	private int depth;

	
    /**
     * Constructor.
     * 
     * @param parent the parent XmlParser
     * @param node the Node to parse
     */
	public CharacteristicObject(XmlParser parent, org.w3c.dom.Node node) {
		parser = parent;
		// These defaults give the string members a value even if construction stops early.
		// tagName, isChar, isField and isGroup get no such default.
		description = "";
		separator = "";
		selfClosing = false;
		prefix = "";
		index = 0;
		depth = 0;

		try{
			if(parser.nodeReader.isCharacteristic(node)){

				// Extract and store the characteristic type
				tagName = parser.nodeReader.getType(node);

				// Determine if this characteristic is configurable
				isChar = parser.nodeReader.isConfigurable(node);

				// Determine if this characteristic is a field or value
				isField = parser.nodeReader.isField(node);

				// If the characteristic is a valid property or field, extract the description
				if(isChar|| isField){
					// A node with no "desc" attribute keeps the empty description.
					org.w3c.dom.Node descNode = node.getAttributes().getNamedItem("desc");
					description = (descNode == null) ? description : descNode.getNodeValue();
				}

				// Determine if this characteristic is a grouping element
				isGroup = parser.nodeReader.isGroup(node);

				// store the separator in characteristic sequence
				separator = parser.nodeReader.getSeparator(node);

				// store the prefix of the element
				prefix = parser.nodeReader.getPrefix(node);

				// Determine the self closing state of this characteristic group
				String nodeString = XmlFormat.nodeToString(node);
				// The self-closing test below reads the character before the first '>'. If
				// nodeString has no '>' or starts with one, charAt gets a negative index and
				// throws, so the object is left without lists.
				if(XmlParser.debug) Log.d("XmlParser", "CharacteristicObject: nodeString: " + nodeString);

				// A '/' right before the first '>' marks a self-closing tag
				if(nodeString.charAt(nodeString.indexOf(">")-1) == '/'){
					selfClosing = true;
				}else{
					selfClosing = false;
				}

				if(XmlParser.debug) Log.d("XmlParser", "CharacteristicObject: endTag: " + selfClosing);

				// Initialize storage arrays
				children = new ArrayList();

				fields = new ArrayList();
				
				// Create child objects for each child
				org.w3c.dom.Node currChild = parser.nodeReader.getFirstChild(node);

				// Children are visited in document order, and addField/addChild number them from
				// one shared counter. For example, field, child, field gets indices 0, 1, 2, with
				// fields holding 0 and 2 and children holding 1. The render loops rely on this
				// numbering to restore the original order.
				while(currChild != null){
					// Create Field objects for each field node
					if(parser.nodeReader.isFormField(currChild)){
						addField(new FormField(parser, currChild));
					} else if (parser.nodeReader.isCharacteristic(currChild)) {
						// Create CharacteristicObject objects for each characteristic node
						addChild(new CharacteristicObject(parser, currChild));
					}
					currChild = parser.nodeReader.getNextSibling(currChild);
				}
			}
		} catch(Exception ex) {
			if(XmlParser.debug) Log.d("XmlParser", "CharacteristicObject: Exception: " + ex);
			ex.getMessage();
		}
	}
	
	/**
	 * Returns the total number of object elements (fields + children).
	 * 
	 * @return num children
	 */
	private int totalChildren (){
		// Throws NullPointerException when construction stopped before the lists were created.
		return fields.size() + children.size();
	}
	
	public String getTagName (){
		String returnString = null;
		
		try{
			// Null when the node was not a characteristic, because tagName is never assigned in
			// that case.
			returnString = tagName;
		} catch(Exception ex) {}
		
		return returnString;
	}
	
	/**
     * Renders the characteristic to string complete with XML tags.
     *
     * @param field the field info
     * @param valuesToApply the values inserted in place of the matching characteristic
     * 
     * @return the string
     */
	public String toXml(String field, XmlFormat valuesToApply) {

		String returnString = null;

		try{
			StringBuilder strBuilder = new StringBuilder();

			// A node whose tag equals field is not rendered itself. Its own children and closing
			// tag are skipped, and the contents of valuesToApply are spliced in its place.
			if (isChar && !isGroup && !isField && !tagName.equals(field)){
				// open tag for characteristic entry
				strBuilder.append(XmlFormat.descriptionOpenTag(tagName, prefix, description));
			} else {

				// Start the entries
				if (isGroup && !isChar && !isField && !tagName.equals(field) && selfClosing) {
					// open tag for characteristic group entry
	 				if (separator == null) {
	 					strBuilder.append(XmlFormat.groupEmptyTag(tagName));
	 	        	} else {
		 	        	// open tag for characteristic group entry
	 	        		strBuilder.append(XmlFormat.groupEmptyTagWithSeparator(tagName, separator));
	 				}
					
	 				// A self-closing group returns right after its empty tag, so any fields or
	 				// children stored under it are never rendered.
	 				return strBuilder.toString();
				} else if (isGroup && !isChar && !isField && !tagName.equals(field) && !selfClosing){
		 			// A null separator from the node reader selects the plain open tag. An empty
		 			// string still uses the separator form.
		 			strBuilder.append((separator == null) ? XmlFormat.groupOpenTag(tagName) : XmlFormat.groupOpenTagWithSeparator(tagName, separator));
				} else if (!isGroup && !isChar && isField && !tagName.equals(field)){
					// field and not one to replace, just put back into stream
					strBuilder.append((selfClosing) ? 
							XmlFormat.fieldEmptyTag(tagName, description) : XmlFormat.fieldOpenTag(tagName, description));
				} else {
					if (!tagName.equals(field) && !isField){
						strBuilder.append((prefix == null) ? XmlFormat.openTag(tagName) : XmlFormat.openTagWithPrefix(tagName, prefix));
					} else {
						if (tagName.equals(field)){
							// group loading
							
							// remove the start and end tag from the values to apply
	    			        String spunValues = valuesToApply.toString();
	    			        // replace() strips every occurrence of the document start and end
	    			        // markers, not just the outer pair, so nested documents in
	    			        // valuesToApply lose theirs too.
	    			        spunValues = spunValues.replace(XmlFormat.documentStart(), "");
	    			        spunValues = spunValues.replace(XmlFormat.documentEnd(), "");
	    			        
	    			        strBuilder.append(spunValues);
	    			        return strBuilder.toString();
						}
					}
				}
			}


			// items under this node are either objects or fields. They'll inject themselves into the correct
			// position
			int totalChildren = totalChildren();
			// Each position 0..n-1 is looked up first among fields, then among children. Because
			// indices come from one counter, each position matches exactly one entry. Both lookups
			// are linear, so a node with n entries costs about n² comparisons.
			for(int i = 0; i < totalChildren; i++){
				boolean stillLooking = true;
				// try and add a matching field
				for(int j = 0; stillLooking && (j < fields.size()); j++){
					if(((FormField)fields.get(j)).index == i){
						if(((FormField)fields.get(j)).isClean() || ((FormField)fields.get(j)).isComment()){

							// for clean/comment, call the variant of xml builder
							strBuilder.append(((((FormField)fields.get(j)).isComment()) ?
									((FormField)fields.get(j)).toCommentXml() : ((FormField)fields.get(j)).toCleanXml()));
						} else{
							// for plain fields, call the standard -- unchanged.
							strBuilder.append(((FormField)fields.get(j)).toXml());
						}
						stillLooking = false;
					}
				}

				// if field not found, add child at this index
				if(stillLooking){
					for(int j = 0; stillLooking && (j < children.size()); j++){
						if(((CharacteristicObject)children.get(j)).index == i){
							strBuilder.append(Objects.requireNonNull(((CharacteristicObject)children.get(j)).toXml(field, valuesToApply)));
							stillLooking = false;
						}
					}
				}	
			}

			// Print closing tag
			if(!tagName.equals(field) && isChar && !isGroup && !isField && !selfClosing){
				strBuilder.append(XmlFormat.descriptionCloseTag()); // close characteristic entry
			} else if(!tagName.equals(field) && isGroup && !isChar && !selfClosing && !isField){
				strBuilder.append(XmlFormat.groupCloseTag()); // close group
			} else if(!tagName.equals(field) && !isField && !selfClosing){
				strBuilder.append(XmlFormat.closeTag()); // close field
			} else if(!tagName.equals(field) && isField && !selfClosing){
				strBuilder.append(XmlFormat.fieldCloseTag()); // close group field
			}
			
			returnString = strBuilder.toString();
			
		} catch(Exception ex) {}
		// On any exception the partial output is dropped and null is returned. A child's null fails
		// its parent in turn, so no "null" text reaches the output.
		return returnString;
	}

	/**
     * Renders the characteristic to the XmlFormatted string. 
     * Applies the value to the matching tag, and generates the rest of the characteristic group unchanged.
     *
     * @param field          The field to render
     * @param value          The selected value for the indicated field
     * 
     * @return the resulting xml
     */
	public String toXmlFormatted(String field, String value){
		
		String returnString = null;

		try{
			StringBuilder strBuilder = new StringBuilder();
			boolean formCharClose = false;

				// The node whose tag matches field gets value in the description slot. With the
				// same field and value passed down to the children, every matching descendant is replaced
				// as well, not just the first.
				if (tagName.equals(field) && !isGroup){
					formCharClose = false;
					// 	appending a field
							
					// if it's a characteristic replacement, replace the value
					strBuilder.append(XmlFormat.descriptionOpenTag(tagName, prefix, value));
						
				} else {
					// not being used as replacement		
					if (isChar && !isGroup && !isField) {
						formCharClose = false;
						// open tag for characteristic entry
						strBuilder.append(XmlFormat.descriptionOpenTag(tagName, prefix, description));
					} else if (tagName.equals(field) && isGroup){
						formCharClose = false;
						// power group
						if (selfClosing){
							// isolated power group
							strBuilder.append(XmlFormat.fieldEmptyTag(tagName, value));
						} else {
							// power group with more
							strBuilder.append(XmlFormat.fieldOpenTag(tagName, value));
						}
	 				} else if (!isChar && !isGroup && isField) {
						formCharClose = false;
	 					// assume skipped power-group leaf param
	 					if (selfClosing){
	 						// isolated power-group param
	 						strBuilder.append(XmlFormat.fieldEmptyTag(tagName, description));
	 					} else {
	 						// power group param
	 						strBuilder.append(XmlFormat.fieldOpenTag(tagName, description));
	 					}
		 			} else if (isGroup && !isChar && !isField && (selfClosing)) {
		 				formCharClose = false;
						// open tag for characteristic group entry
		 				if (separator == null) {
		 					// open tag for characteristic group entry
		 					strBuilder.append(XmlFormat.groupEmptyTag(tagName));
		 				} else {
		 	 				// open tag for characteristic group entry
		 					strBuilder.append(XmlFormat.groupEmptyTagWithSeparator(tagName, separator));
		 				}
	 					// As in toXml, a self-closing group ends the rendering of this node here,
	 					// without children or a closing tag.
	 					return strBuilder.toString();
		 			} else if (isGroup && !isChar && !isField && (!selfClosing)) {
		 				// group/param where param is a group
		 				if (separator == null) {
		 					// open tag for characteristic group entry
		 					strBuilder.append(XmlFormat.groupOpenTag(tagName));
		 					formCharClose = false;
		 				} else {
		 	 				// open tag for characteristic group entry
		 					strBuilder.append(XmlFormat.groupOpenTagWithSeparator(tagName, separator));
		 					formCharClose = false;
		 				}
		 			} else {
		 				// open tag for characteristic field entry
						strBuilder.append((prefix == null) ? XmlFormat.openTag(tagName) : 
		 				XmlFormat.openTagWithPrefix(tagName, prefix));
						// Only this generic branch sets formCharClose, so only it can add
						// closeTag() for a self-closing node in the closing tags below.
						formCharClose = true;
						if(XmlParser.debug) Log.d("XmlParser", "ToXML: bFormCharOpen=" + formCharClose);
	 				}
				}



			// items under this node are either objects or fields. They'll inject themselves into the correct
			// position
			int totalChildren = totalChildren();
			for(int i = 0; i < totalChildren; i++){
				boolean stillLooking = true;
				// try and add a matching field
				for(int j = 0; stillLooking && (j < fields.size()); j++){
					if(((FormField)fields.get(j)).index == i){
						if(((FormField)fields.get(j)).isClean() || ((FormField)fields.get(j)).isComment()){
							// for clean/comment, call the variant of xml builder
							strBuilder.append(((((FormField)fields.get(j)).isComment()) ?
									((FormField)fields.get(j)).toCommentXml() : ((FormField)fields.get(j)).toCleanXml()));
						} else {
							// for plain fields, call the standard -- unchanged.
							strBuilder.append(((FormField)fields.get(j)).toXml());
						}
						stillLooking = false;
					}
				}

				// if field not found, add child at this index
				if(stillLooking){
					for(int j = 0; stillLooking && (j < children.size()); j++){
						if(((CharacteristicObject)children.get(j)).index == i){
							strBuilder.append(Objects.requireNonNull(((CharacteristicObject)children.get(j)).toXmlFormatted(field, value)));
							stillLooking = false;
						}
					}
				}	
			}

			if(XmlParser.debug) Log.d("XmlParser", 
					"ToXML: append formCharClose: builder.toString()="
					+ strBuilder.toString());
			// print closing tag
			if((!tagName.equals(field) && !isChar) || isGroup || isField){
				if((!tagName.equals(field) && !isField) || isChar || selfClosing){
					if(isGroup && !isChar && !selfClosing && !isField){
						strBuilder.append(XmlFormat.groupCloseTag()); // close group
					} else if(!selfClosing){
						strBuilder.append(XmlFormat.closeTag()); // close field
					} else if(formCharClose && selfClosing){
						strBuilder.append(XmlFormat.closeTag()); // close field
						if(XmlParser.debug) Log.d("XmlParser", 
								"ToXML: append formCharClose: bFormCharOpen=" + formCharClose);
					}
				} else {
					strBuilder.append(XmlFormat.fieldCloseTag()); // close group field
				}
			} else {
				strBuilder.append(XmlFormat.descriptionCloseTag()); // close characteristic entry
			}
			
			returnString =  strBuilder.toString();
		} catch(Exception ex) {}
		
		return returnString;
	}
	
	/**
	 * Renders the XML tree at the CharacteristicObject level, passing the filter values
	 * on to the plain fields.
	 * 
	 * @param field		the field being filtered on
	 * @param source	the corresponding values
	 * @param mode		handling mode
	 * 
	 * @return The String representation of the category, or null if required data was missing
	 */
	public String toXmlFiltered(String field, String source, String mode) {

		String returnString = null;

		try{
			StringBuilder strBuilder = new StringBuilder();
			
			// Start the entries
			if (isChar && !isGroup && !isField) {
				// open tag for characteristic entry
				strBuilder.append(XmlFormat.descriptionOpenTag(tagName, prefix, description));
			} else if (!isChar && !isGroup && isField) {
					// assume skipped power-group leaf param
 					if (selfClosing){
				strBuilder.append(XmlFormat.fieldEmptyTag(tagName, description));
			} else {
				strBuilder.append(XmlFormat.fieldOpenTag(tagName, description));
			}
			} else {
				if (isGroup && !isChar && !isField && (selfClosing)) {
					// open tag for characteristic group entry
 					if (separator == null) {
	 					strBuilder.append(XmlFormat.groupEmptyTag(tagName));
	 	        	} else {
 	        			strBuilder.append(XmlFormat.groupEmptyTagWithSeparator(tagName, separator));
 					}
 					return strBuilder.toString();
 				} else if (isGroup && !isChar && !isField && (!selfClosing)) {
 	 				if (separator == null) {
	 					// open tag for characteristic group entry
 	 					strBuilder.append(XmlFormat.groupOpenTag(tagName));
	 				} else {
	 	 				// open tag for characteristic group entry
	 					strBuilder.append(XmlFormat.groupOpenTagWithSeparator(tagName, separator));
	 				}
	 			} else {
	 				// A node flagged as a field together with group or characteristic reaches this
	 				// branch and gets no opening tag.
	 				if(!isField){
		 				// open tag for characteristic field entry
						strBuilder.append((prefix == null) ? XmlFormat.openTag(tagName) :
							XmlFormat.openTagWithPrefix(tagName, prefix));

	 				}
				}
			}
			
			// items under this node are either objects or fields. They'll inject themselves into the correct
			// position
			int totalChildren = totalChildren();
			for(int i = 0; i < totalChildren; i++){
				boolean stillLooking = true;
				// try and add a matching field
				for(int j = 0; stillLooking && (j < fields.size()); j++){
					if(((FormField)fields.get(j)).index == i){
						if(((FormField)fields.get(j)).isClean() || ((FormField)fields.get(j)).isComment()){
							// for clean/comment, call the variant of xml builder
							strBuilder.append(((((FormField)fields.get(j)).isComment()) ?
									((FormField)fields.get(j)).toCommentXml() : ((FormField)fields.get(j)).toCleanXml()));
						} else {
							// for plain fields, call the filter method from formfield
							strBuilder.append(((FormField)fields.get(j)).toXmlFiltered(field, source, mode));

						}
						stillLooking = false;
					}
				}
				
				// if field not found, add child at this index
				if(stillLooking){
					for(int j = 0; stillLooking && (j < children.size()); j++){
						if(((CharacteristicObject)children.get(j)).index == i){
							strBuilder.append(Objects.requireNonNull(((CharacteristicObject)children.get(j)).toXmlFiltered(field, source, mode)));

							stillLooking = false;
						}
					}
				}	
			}
			
			// print closing tag
			if(!isChar && !isGroup && !isField && !selfClosing){
				strBuilder.append(XmlFormat.closeTag()); // close field
				
			} else if (isChar && !isGroup && !isField && !selfClosing) {
 				strBuilder.append(XmlFormat.descriptionCloseTag()); // close characteristic entry
 				
 			} else if (isGroup && !isChar && !isField && !selfClosing) {
	 			strBuilder.append(XmlFormat.groupCloseTag()); // close group
	 			
	 		} else if (!isGroup && !isChar && isField && !selfClosing) {
	 			strBuilder.append(XmlFormat.fieldCloseTag()); // close group field
	 		}
 			returnString = strBuilder.toString();
			
		} catch(Exception ex) {}
		return returnString;
	};
	
	/**
	 * Sets the index.
	 * 
	 * @param value          The index
	 */
	public void setIndex (int value){
		try{
			index = value;
		} catch(Exception ex) {}
	}
	
	/**
	 * Adds the subobject at its index.
	 * 
	 * @param object          The CharacteristicObject
	 */
	public void addChild(CharacteristicObject object){
		try{
			// The index is the count of fields plus children before this add, so it must be taken
			// before the list grows. Adding first would shift every later index by one.
			object.setIndex(totalChildren());
			children.add(object);
		} catch(Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * Adds the field at its index.
	 * 
	 * @param field          The field
	 */
	public void addField(FormField field){
		try{
			field.setIndex(totalChildren());
			fields.add(field);
		} catch(Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * Sets the tag prefix.
	 * 
	 * @param value        The prefix
	 */
	public void setPrefix (String value){
		try{
			prefix = value;
		} catch(Exception ex) {}
	}

	/**
	 * Gets the tag prefix.
	 * 
	 * @return The tag prefix
	 */
	public String getPrefix (){
		String returnString = null;
		
		try{
			returnString = prefix;
		} catch(Exception ex) {}
		
		return returnString;
	}

	/**
	 * Enumerate and return the children.
	 * 
	 * @param field          The field
	 * @param value          The value
	 * 
	 * @return The XML Rendered children
	 */
	public String[] childrenToXml (String field, String value){
		String[] returnString = null;
		
		try{
			StringBuilder strBuilder = new StringBuilder();
			ArrayList list = new ArrayList();
	
			// One array entry is built per direct child, each wrapped in its own document start
			// and end markers. Fields of this node are not included.
			for(int i = 0; i < children.size(); i++){
				strBuilder.append(XmlFormat.documentStart());
				strBuilder.append(Objects.requireNonNull(((CharacteristicObject)children.get(i)).toXmlFormatted(field, value)));
				strBuilder.append(XmlFormat.documentEnd());
				list.add(strBuilder.toString());
				// The builder is reused, so it must be emptied before the next child or entries
				// would accumulate earlier children.
				strBuilder.setLength(0); // Zero the array
			}
	
			// Returns an empty array when there are no children, and null only if rendering threw.
			returnString = (String[]) list.toArray(new String[list.size()]);

		} catch(Exception ex) {}
		
		return returnString;
	}

	/**
	 * Renders the characteristic, setting the given value on fields whose name matches.
	 * 
	 * @param field          The field name
	 * @param value          The value to set
	 * 
	 * @return the resulting xml
	 */
	public String toXmlReplaced(String field, String value) {
		// This method has no try/catch. Unlike the other renderers, a missing list or null name
		// throws to the caller instead of returning null.
		StringBuilder strBuilder = new StringBuilder();
		
			// Start the entries
			if (isChar && !isGroup) {
				// open tag for characteristic entry
				strBuilder.append(XmlFormat.descriptionOpenTag(tagName, prefix, description));
			} else if (isGroup && !isChar && selfClosing) {
				// open tag for characteristic group entry
				if (separator == null) {
					strBuilder.append(XmlFormat.groupEmptyTag(tagName));
				} else {
	 				strBuilder.append(XmlFormat.groupEmptyTagWithSeparator(tagName, separator));
	 			}
				
	 			return strBuilder.toString();
			} else if (isGroup && !isChar) {
				strBuilder.append((separator == null) ? XmlFormat.groupOpenTag(tagName) : XmlFormat.groupOpenTagWithSeparator(tagName, separator));
			} else {
				// open tag for characteristic field entry
				strBuilder.append((prefix == null) ? XmlFormat.openTag(tagName) :
					XmlFormat.openTagWithPrefix(tagName, prefix));
			}

		// items under this node are either objects or fields. They'll inject themselves into the correct
		// position
		int totalChildren = totalChildren();
		for(int i = 0; i < totalChildren; i++){
			boolean stillLooking = true;
			// try and add a matching field
			for(int j = 0; stillLooking && (j < fields.size()); j++){
				if(((FormField)fields.get(j)).index == i){
					// The match is case-insensitive, unlike the tag comparisons in toXml, and
					// setValue changes the stored FormField. Later calls to any render method see
					// the new value.
					if(((FormField)fields.get(j)).name.equalsIgnoreCase(field))
						((FormField)fields.get(j)).setValue(value);
					if(((FormField)fields.get(j)).isClean() || ((FormField)fields.get(j)).isComment()){
						// for clean/comment, call the variant of xml builder
						strBuilder.append(((((FormField)fields.get(j)).isComment()) ?
								((FormField)fields.get(j)).toCommentXml() : ((FormField)fields.get(j)).toCleanXml()));
					} else {
						// for plain fields, call the standard -- unchanged.
						strBuilder.append(((FormField)fields.get(j)).toXml());
					}
					stillLooking = false;
				}
			}

			// if field not found, add child at this index
			if(stillLooking){
				for(int j = 0; stillLooking && (j < children.size()); j++){
					if(((CharacteristicObject)children.get(j)).index == i){
						strBuilder.append(((CharacteristicObject)children.get(j)).toXmlReplaced(field, value)); 
						stillLooking = false;
					}
				}
			}	
		}

		// Print closing tag
		if(isChar){ 
			strBuilder.append(XmlFormat.descriptionCloseTag()); // close characteristic entry
		} else if(isGroup){
			strBuilder.append(XmlFormat.groupCloseTag()); // close group
		} else {    
			strBuilder.append(XmlFormat.closeTag()); // close field
		}
		
		return strBuilder.toString();
	}
	
	/**
	 * Enumerates and returns the field names.
	 * 
	 * @return The field name;
	 */
	public String[] getFieldNames() {
		String[] returnString = null;

		try {
			ArrayList list = new ArrayList();

			for (int i = 0; i < fields.size(); i++) {
				// Unnamed fields are skipped, so the result can be shorter than the field count.
				if (((FormField) fields.get(i)).isNamed()) {
					list.add(((FormField) fields.get(i)).name);
				}
			}

			// Returns an empty array when no field is named, and null only if the lists are
			// missing.
			returnString = (String[]) list.toArray(new String[list.size()]);
		} catch (Exception ex) {}

		return returnString;
	}
	
	/**
	 * Enumerates and returns the child names.
	 * 
	 * @return The child name;
	 */
	public String[] getChildNames() {
		String[] returnString = null;

		try {
			ArrayList list = new ArrayList();

			for (int i = 0; i < children.size(); i++) {
				// Only direct children are listed. An entry is null if that child's constructor
				// never read a tag.
				list.add((((CharacteristicObject) children.get(i)).getTagName()));
			}

			returnString = (String[]) list.toArray(new String[list.size()]);
		} catch (Exception ex) {}

		return returnString;
	}
	
	@Override
	public String toString() {
	
		String returnString = null;
		
		try{
			int i = 0;
			StringBuilder strBuilder = new StringBuilder();
			
			String tmpString = "Char: Type=" + tagName;
			strBuilder.append(tmpString + "\n\n");
			for(i = 0; i < fields.size(); i++){
				strBuilder.append(tmpString + "; " + ((FormField)fields.get(i)).toString());
				strBuilder.append("\n");
				strBuilder.append("\n");
			}
			
			for(i = 0; i < children.size(); i++){
				// Child text is appended without a separator, and each nested level repeats its
				// parent's prefix in front of it.
				strBuilder.append(tmpString + "; " + ((CharacteristicObject)children.get(i)).toString());
			}
			
			returnString = strBuilder.toString();

		} catch(Exception ex) {}
		
		return returnString;
	}
}

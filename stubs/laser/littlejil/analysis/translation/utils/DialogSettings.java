// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.utils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A named section of settings: key/value items and sub-sections (one per name), kept in the
 * order they were added. Saved and loaded as
 * {@code <section name=".."><item key=".." value=".."/><section ..>..</section></section>}.
 */
public class DialogSettings
{
	private static final String SECTION = "section";

	private static final String ITEM = "item";

	private static final String NAME = "name";

	private static final String KEY = "key";

	private static final String VALUE = "value";

	private String name_;

	private Map<String, String> items_ = new LinkedHashMap<String, String>();

	private Map<String, DialogSettings> sections_ = new LinkedHashMap<String, DialogSettings>();

	public DialogSettings(String sectionName)
	{
		name_ = sectionName;
	}

	public String getName()
	{
		return name_;
	}

	/**
	 * The value of key, or null when there is none.
	 */
	public String get(String key)
	{
		return items_.get(key);
	}

	public void put(String key, String value)
	{
		items_.put(key, value);
	}

	public void put(String key, int value)
	{
		put(key, Integer.toString(value));
	}

	/**
	 * The sub-section of that name, or null when there is none.
	 */
	public DialogSettings getSection(String sectionName)
	{
		return sections_.get(sectionName);
	}

	public DialogSettings[] getSections()
	{
		return sections_.values().toArray(new DialogSettings[0]);
	}

	/**
	 * Adds a sub-section, replacing one of the same name.
	 */
	public void addSection(DialogSettings section)
	{
		sections_.put(section.getName(), section);
	}

	/**
	 * Replaces this section's name, items and sub-sections by those of the file.
	 */
	public void load(String fileName) throws IOException
	{
		Document doc;
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			doc = builder.parse(new File(fileName));
		}
		catch (ParserConfigurationException | SAXException e)
		{
			throw new IOException("Could not read settings file " + fileName + ": " + e.getMessage(), e);
		}
		Element root = doc.getDocumentElement();
		if (!root.getTagName().equals(SECTION))
			throw new IOException("Not a settings file: " + fileName);
		items_.clear();
		sections_.clear();
		read(root);
	}

	public void save(String fileName) throws IOException
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(write(doc));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
		}
		catch (ParserConfigurationException | TransformerException e)
		{
			throw new IOException("Could not write settings file " + fileName, e);
		}
	}

	private void read(Element element)
	{
		name_ = element.hasAttribute(NAME) ? element.getAttribute(NAME) : null;
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element child = (Element) node;
			if (child.getTagName().equals(ITEM))
				put(child.getAttribute(KEY), child.hasAttribute(VALUE) ? child.getAttribute(VALUE) : null);
			else if (child.getTagName().equals(SECTION))
			{
				DialogSettings section = new DialogSettings(null);
				section.read(child);
				addSection(section);
			}
		}
	}

	private Element write(Document doc)
	{
		Element element = doc.createElement(SECTION);
		if (name_ != null)
			element.setAttribute(NAME, name_);
		for (Map.Entry<String, String> item : items_.entrySet())
		{
			Element child = doc.createElement(ITEM);
			child.setAttribute(KEY, item.getKey());
			if (item.getValue() != null)
				child.setAttribute(VALUE, item.getValue());
			element.appendChild(child);
		}
		for (DialogSettings section : sections_.values())
			element.appendChild(section.write(doc));
		return element;
	}
}

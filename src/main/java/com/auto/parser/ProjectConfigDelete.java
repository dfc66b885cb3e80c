/*
 * Removes one Page element from an XML config file. It parses the file into a DOM, detaches the
 * page at the given document-order index, and writes the whole document back over the same file.
 * The file is read completely before it is reopened for writing. Any failure, including an index
 * with no page, is printed and reported as false.
 */
package com.auto.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProjectConfigDelete
{
	/**
	 * 从配置文件删除一个页面
	 * @param index 页面在配置文件中的位置
	 * @param path 配置文件路径
	 * @return
	 */
	public boolean deletePage(int index, String path)
	{
		// Stays true unless some step throws.
		boolean flag = true;
		File file = new File(path);
		try
		{
			Document document;
			// The read stream closes at the end of this block, before the same file is reopened
			// for writing, which truncates it.
			try (FileInputStream inputStream = new FileInputStream(file))
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// 不解析外部实体
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				document = builder.parse(inputStream);
			}
			Element rootElement = document.getDocumentElement();
			
			// Pages are counted in document order, as ProjectConfigParser reads them.
			Element pageElement = (Element)rootElement.getElementsByTagName("Page").item(index);
			pageElement.getParentNode().removeChild(pageElement);
			
			TransformerFactory transFactory = TransformerFactory.newInstance();
			// A transformer with no stylesheet serializes the edited DOM as it stands.
			Transformer transformer = transFactory.newTransformer();
			try (FileOutputStream out = new FileOutputStream(file))
			{
				transformer.transform(new DOMSource(document), new StreamResult(out));
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			flag = false;
		}
		
		return flag;
	}
}

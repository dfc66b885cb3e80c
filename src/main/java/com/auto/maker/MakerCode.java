/*
 * Wraps a FreeMarker configuration that loads templates from the templete directory with GBK as
 * default encoding, and renders a named template with a data map into a given file.
 */
package com.auto.maker;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

public class MakerCode {

	private Configuration cfg = null;
	
	public MakerCode() throws Exception {
		
		init();
	}
	
	/**
	 * 初始化
	 */
	public void init() throws Exception {
		
		cfg = new Configuration();
		cfg.setDefaultEncoding("gbk");
		cfg.setDirectoryForTemplateLoading(new File("templete/"));
	}
	
	/**
	 * 设置模板路径
	 */
	public void setDir(File file) throws Exception {
		
		cfg.setDirectoryForTemplateLoading(file);
	}
	
	/**
	 * 生成类
	 * @param rootMap
	 * @throws Exception 
	 */
	public void process(Map<String, Object> rootMap, String templete, File file) throws Exception {
		
		Template template = cfg.getTemplate(templete);
		// The writer is closed even when rendering throws, and an existing file at that path is
		// overwritten.
		try (FileWriter writer = new FileWriter(file)) {
			template.process(rootMap, writer);
		}
		
	}
	
}

/*
 * Accepts files whose name ends with the given suffix, compared case-sensitively, for use with
 * File.listFiles.
 */
package com.common.io;

import java.io.File;
import java.io.FileFilter;

/**
 * 按文件名后缀过滤文件
 */
public class SuffixFileFilter implements FileFilter
{
	private String suffix;

	public SuffixFileFilter(String suffix)
	{
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File file)
	{
		return file.getName().endsWith(suffix);
	}
}

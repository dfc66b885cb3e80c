/*
 * Copies one file to another through FileChannel.transferTo, creating or overwriting the target;
 * both channels close when the try block ends.
 */
package com.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileCopy
{
	/**
	 * 用通道复制文件，目标文件存在时被覆盖
	 * @param from
	 * @param to
	 * @throws IOException
	 */
	public static void forTransfer(File from, File to) throws IOException
	{
		try (FileChannel in = new FileInputStream(from).getChannel();
				FileChannel out = new FileOutputStream(to).getChannel())
		{
			long position = 0;
			long size = in.size();
			while (position < size)
			{
				// transferTo may move fewer bytes than asked, so position advances by the returned
				// count until it reaches the size; an empty source skips the loop and leaves an
				// empty target.
				position += in.transferTo(position, size - position, out);
			}
		}
	}
}

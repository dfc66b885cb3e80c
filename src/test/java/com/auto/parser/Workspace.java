/*
 * Resolves every path against DIR, the working directory captured when the class loads, and reads
 * and writes text as UTF-8. reset refuses to delete anything unless that directory is named
 * test-work.
 */
package com.auto.parser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The code under test reads and writes paths relative to the working directory, which surefire
 * sets to target/test-work: this empties it and fills it with the files a test needs.
 */
class Workspace
{
	static final Path DIR = Paths.get("").toAbsolutePath();

	static void reset() throws IOException
	{
		// Stops the recursive delete below if the tests are run from any other directory.
		assertEquals("tests must run in target/test-work", "test-work", DIR.getFileName().toString());
		try (Stream<Path> files = Files.walk(DIR))
		{
			// Reverse order lists children before their parents, so each directory is already
			// empty when it is deleted; the root itself is kept, and failed deletes are ignored.
			files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(DIR)).map(Path::toFile).forEach(File::delete);
		}
	}

	static void copyTemplates() throws IOException
	{
		// Reads the template tree under the project base directory. Files.copy fails if a target
		// already exists, so this must follow reset.
		Path from = Paths.get(System.getProperty("basedir"), "templete");
		try (Stream<Path> files = Files.walk(from))
		{
			// Files.walk visits a directory before its contents, so each target directory exists
			// before files are copied into it.
			for (Path p : (Iterable<Path>)files::iterator)
			{
				Path to = DIR.resolve("templete").resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
				{
					Files.createDirectories(to);
				} else
				{
					Files.copy(p, to);
				}
			}
		}
	}

	static void write(String path, String text) throws IOException
	{
		Path file = DIR.resolve(path);
		// Creates missing parents so nested paths can be written into a fresh workspace; an
		// existing file is overwritten.
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(String path) throws IOException
	{
		return new String(Files.readAllBytes(DIR.resolve(path)), StandardCharsets.UTF_8);
	}
}

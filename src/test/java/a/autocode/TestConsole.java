/*
 * Test helpers that run a job while capturing what it prints to System.out, and that write and
 * read files as UTF-8 text.
 */
package a.autocode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * test helper: what a job prints, and files in and out as utf-8 text.
 */
public class TestConsole
{
	public interface Job
	{
		void run() throws Exception;
	}

	public static String capture(Job job) throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "utf-8"));
		try
		{
			job.run();
		}
		finally
		{
			// Restoring System.out in finally keeps a failing job from leaving later tests
			// printing into this buffer. The job's exception still propagates.
			System.setOut(old);
		}
		return buffer.toString("utf-8");
	}

	public static File write(File file, String text) throws IOException
	{
		// Parent folders are created first, so tests can write nested paths directly. The file is
		// returned so it can be used inline.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	public static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}

/*
 * Tests RTECompiler by compiling source strings and checking both the number CompileCode returns
 * and the text it leaves in errors. Before each test, setUp makes fresh out and src folders in a
 * temporary folder and writes B.java into src, so compiled code can use class B through the
 * sourcepath. The tests expect 0 on success, 1 when diagnostics are reported, -1 for an output
 * folder that does not exist and -2 for bad extra options.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RTECompilerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File out;
	private File src;

	@Before
	public void setUp() throws IOException {
		out = tmp.newFolder("out");
		src = tmp.newFolder("src");
		Files.writeString(new File(src, "B.java").toPath(), "public class B {}\n");
	}

	private RTECompiler compiler(String outputDir, String otherOptions) {
		// Passes out as the class path, src as the sourcepath, release 17, and 0 for both the
		// nowarn and dep switches.
		return new RTECompiler(out.getPath(), outputDir, src.getPath(), "17", 0, 0, otherOptions);
	}

	private int compileU(String otherOptions) {
		return compiler(out.getPath(), otherOptions).CompileCode("public class U { B b = new B(); }", "U");
	}

	@Test
	public void compilesCodeAndItsSourcepathClasses() {
		assertEquals(0, compileU(""));
		assertTrue(new File(out, "U.class").isFile());
		assertTrue(new File(out, "B.class").isFile());
	}

	@Test
	public void extraOptionsDropTheFixedOnesAndKeepTheRest() throws IOException {
		File elsewhere = tmp.newFolder("elsewhere");
		// The output still lands in out and elsewhere stays empty, so the -d and -cp given here
		// are dropped while the other options are accepted.
		assertEquals(0, compileU("-d " + elsewhere + " -cp /x -nowarn -g -encoding UTF-8"));
		assertTrue(new File(out, "U.class").isFile());
		assertArrayEquals(new String[0], elsewhere.list());
	}

	@Test
	public void unsupportedOrIncompleteExtraOptionsReturnMinusTwo() {
		// -foo is not recognized, and the -encoding flag that comes last has no value; in both
		// cases nothing is written.
		assertEquals(-2, compileU("-g -foo"));
		assertEquals(-2, compileU("-g -encoding"));
		assertArrayEquals(new String[0], out.list());
	}

	@Test
	public void outputDirThatIsNotAFolderReturnsMinusOne() {
		assertEquals(-1, compiler(new File(out, "missing").getPath(), "").CompileCode("public class U {}", "U"));
	}

	@Test
	public void recordsGiveTheSourceFileAndTheLength() {
		RTECompiler c = compiler(out.getPath(), "");
		assertEquals(1, c.CompileCode("public class A {\n  Foo f;\n}", "A"));
		assertTrue(c.errors, c.errors.startsWith("2*3*cannot find symbol"));
		assertTrue(c.errors, c.errors.endsWith("location: class A*0*3*/A.java@"));
		c = compiler(out.getPath(), "");
		assertEquals(1, c.CompileCode("public class S {\n  int x = 1\n}", "S"));
		// Column 12 is just past the 1 and the length is 0, because the missing ';' has no text.
		assertEquals("2*12*';' expected*0*0*/S.java@", c.errors);
		c = new RTECompiler(out.getPath(), out.getPath(), src.getPath(), "8", 0, 0, "");
		assertEquals(1, c.CompileCode("public class U {}", "U"));
		assertTrue(c.errors, c.errors.startsWith("-1*-1*") && c.errors.endsWith("*1*0*@"));
	}

	private String warnings(int nowarn, int dep) {
		RTECompiler c = new RTECompiler(out.getPath(), out.getPath(), src.getPath(), "17", nowarn, dep, "");
		c.CompileCode("import java.util.*; public class D { Date d = new Date(99, 0, 1); List raw = new ArrayList(); }", "D");
		return c.errors;
	}

	@Test
	public void warningSwitchesChooseTheWarnings() {
		// Only dep 1 reports each deprecated call; with dep 0 the raw type is still reported and
		// the deprecation appears only as a summary note.
		assertTrue(warnings(0, 1).contains("has been deprecated*2*"));
		String noDeprecation = warnings(0, 0);
		assertTrue(noDeprecation.contains("found raw type"));
		assertFalse(noDeprecation.contains("has been deprecated"));
		assertTrue(noDeprecation.contains("uses or overrides a deprecated API.*3*"));
		String none = warnings(1, 1);
		assertFalse(none, none.contains("*1*") || none.contains("*2*"));
	}
}

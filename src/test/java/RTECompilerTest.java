import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
		assertEquals(0, compileU("-d " + elsewhere + " -cp /x -nowarn -g -encoding UTF-8"));
		assertTrue(new File(out, "U.class").isFile());
		assertArrayEquals(new String[0], elsewhere.list());
	}

	@Test
	public void unsupportedOrIncompleteExtraOptionsReturnMinusTwo() {
		assertEquals(-2, compileU("-g -foo"));
		assertEquals(-2, compileU("-g -encoding"));
		assertArrayEquals(new String[0], out.list());
	}

	@Test
	public void outputDirThatIsNotAFolderReturnsMinusOne() {
		assertEquals(-1, compiler(new File(out, "missing").getPath(), "").CompileCode("public class U {}", "U"));
	}
}

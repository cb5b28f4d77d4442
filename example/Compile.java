import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Compiles FILE with RTECompiler, then prints the number CompileCode returns and the errors.
 * java -cp target/classes example/Compile.java FILE CLASSPATH OUTPUT_DIR SOURCEPATH SOURCE_LEVEL NOWARN DEP ["OTHER OPTIONS"]
 */
public class Compile {
	public static void main(String[] args) throws Exception {
		Path file = Path.of(args[0]);
		String className = file.getFileName().toString().replaceFirst("\\.java$", "");
		RTECompiler compiler = new RTECompiler(args[1], args[2], args[3], args[4],
				Integer.parseInt(args[5]), Integer.parseInt(args[6]), args.length > 7 ? args[7] : "");
		System.out.println(compiler.CompileCode(Files.readString(file), className));
		System.out.println(compiler.errors);
	}
}

import java.util.LinkedList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;

/**
 * The extra options that the compiler or its file manager supports, in their given order, each
 * flag directly followed by its arguments.
 */
public class Options {
	private List<String> recognizedOptions = new LinkedList<String>();

	/**
	 * Throws IllegalArgumentException for an option that neither supports, or whose arguments are
	 * missing.
	 */
	public static Options parse(JavaCompiler compiler, StandardJavaFileManager fileManager, String[] args) {
		Options options = new Options();
		for (int i = 0; i < args.length; i++) {
			int argCount = compiler.isSupportedOption(args[i]);
			if (argCount < 0) {
				argCount = fileManager.isSupportedOption(args[i]);
			}
			if (argCount < 0) {
				throw new IllegalArgumentException("Unrecognized option: " + args[i]);
			}
			if (i + argCount >= args.length) {
				throw new IllegalArgumentException("Missing argument for option: " + args[i]);
			}
			for (int j = 0; j <= argCount; j++) {
				options.recognizedOptions.add(args[i + j]);
			}
			i += argCount;
		}
		return options;
	}

	public List<String> getRecgonizedOptions() {
		return recognizedOptions;
	}
}

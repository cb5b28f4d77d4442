import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * A Java source file whose code is held in a string, named string:///pkg/Name.java.
 */
public class JavaSourceFromString extends SimpleJavaFileObject {
	private String code;

	public JavaSourceFromString(String code, String className) {
		super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
		this.code = code;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return code;
	}
}

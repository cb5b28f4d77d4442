/*
 * Compiles one Java source held in a string with the platform's system compiler, writes class
 * files to a fixed output directory, and reports diagnostics as text. The constructor stores the
 * settings, and CompileCode uses all of them. CompileCode checks the output directory, builds a
 * fixed option list, and appends the extra options that Options.parse recognizes. It then runs the
 * task and appends each diagnostic to errors. Because errors is only appended to, records from
 * earlier calls stay in it.
 */
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class RTECompiler {
	private String classpath;
	private String output_dir;	
	private String sourcepath;
	private String sourceCompliance;	
	private String otherOptions;
	private int nowarn;
	private int dep;

	public String errors;
	public RTECompiler() {}

	public RTECompiler(String classpath, String output_dir,  String sourcepath, String sourceCompliance, int nowarn, int dep, String otherOptions) {
		errors = "";
		this.classpath = classpath;
		this.output_dir = output_dir;
		this.sourcepath = sourcepath;
		this.sourceCompliance = sourceCompliance;
		this.nowarn = nowarn;
		this.dep = dep;
		this.otherOptions = otherOptions;
	}
		
	public int CompileCode(String code, String className) {
        int numErrors = 0;
        
        // Returns -1 before any compiler work if output_dir is not an existing directory.
        File f = new File(output_dir);
        if (!f.isDirectory()) {
        	return -1;
        }
        
        JavaSourceFromString jsfs = new JavaSourceFromString(code, className);	    	    
    	List<JavaSourceFromString> jfiles = Arrays.asList(jsfs);
	    
    	JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();        
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(diagnostics, null, null);

        LinkedList<String> options =  new LinkedList<String>(Arrays.asList(
    		"-d", output_dir,
    		"-cp", classpath,
    		"-source", sourceCompliance,
    		"-sourcepath", sourcepath,
    		nowarn == 1 ?  "-nowarn" : (dep == 1 ?  "-Xlint" : "-Xlint:all,-deprecation")
        		));

        String[] optionsArray = parseOtherOptionsFromString(otherOptions);
        if (!(optionsArray == null)) {
	        try {
	        	Options recognized = Options.parse(compiler, fileManager, optionsArray);
	        	LinkedList<String> rec_options = new LinkedList<String>(recognized.getRecgonizedOptions());
	        	
	        	// Remove options that duplicate the fixed ones above
	        	int d_index = rec_options.indexOf("-d");
	        	// Removing twice at the same index drops the flag and then its value, which shifts
	        	// into place, so ["-d","out","-g"] becomes ["-g"]; only the first occurrence goes.
	        	if (d_index >= 0) {
	        		rec_options.remove(d_index);
	        		rec_options.remove(d_index);
	        	}
	        	int cp_index = rec_options.indexOf("-cp");
	        	if (cp_index >= 0) {
	        		rec_options.remove(cp_index);
	        		rec_options.remove(cp_index);
	        	}
	        	int nowarn_index = rec_options.indexOf("-nowarn");
	        	// -nowarn takes no value, so one removal suffices.
	        	if (nowarn_index >= 0) { rec_options.remove(nowarn_index); }             	
	        	options.addAll(rec_options);
	        	
	        } catch (IllegalArgumentException e) {
	        	try {
	        		fileManager.close();
	        	} catch (IOException ex) {
	        	}
	     		// Options that Options.parse rejects give -2, with the file manager closed first.
	     		return -2;
	        }
        }
        
	    JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnostics, options, null, jfiles);
	    task.call();
	    
	    // Every diagnostic is counted, including warnings and notes, so the return value is not
	    // only a count of errors.
	    for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
	    	int lineNumber = (int) diagnostic.getLineNumber();
	    	int columnNumber = (int) diagnostic.getColumnNumber();
	    	String errorMessage = diagnostic.getMessage(null).replaceAll("string:///", "");
	    	String fileName = diagnostic.getSource() == null ? "" : diagnostic.getSource().getName();
	    	int kind = diagnostic.getKind().ordinal();
	    	// Length is end minus start, so start 10 and end 15 give 5.
	    	int length = (int) diagnostic.getEndPosition() - (int) diagnostic.getStartPosition();
	    	// Each record is line*column*message*kind*length*file, ended by '@'; kind is the
	    	// Diagnostic.Kind ordinal.
	    	errors += Integer.toString(lineNumber)+ "*" + Integer.toString(columnNumber) + "*" +
	    			  errorMessage + "*" + Integer.toString(kind) + "*" + Integer.toString(length) + "*" +
	    		 	  fileName + "@";
	    	numErrors++;
	    }
	     
	    try {
			fileManager.close();
		} catch (IOException ex) {
		}

	    return numErrors;
	}
	
	private String[] parseOtherOptionsFromString(String otherOptions) {
		// Null or blank input means no extra options; otherwise the string is split on single
		// spaces, with no quoting.
		if (otherOptions == null || otherOptions.trim().isEmpty()) { return null; }
		else { return otherOptions.split(" "); }
	}		
}

// Class-file rewriting for AAR classes.jar files, run with the single-file source launcher:
//   java -cp <jetifier-processor + deps> JarTool.java jetify IN OUT [IN OUT]...   android.support.* -> androidx.*
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class JarTool {
  public static void main(String[] a) throws Exception {
    if (a[0].equals("jetify")) {
      Set<FileMapping> files = new HashSet<>();
      for (int i = 1; i + 1 < a.length; i += 2) files.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
      Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
          /*reversed*/ false, /*rewritingSupportLib*/ false, /*useFallbackIfTypeIsMissing*/ true,
          /*allowAmbiguousPackages*/ false, /*stripSignatures*/ true, /*dataBindingVersion*/ null);
      p.transform2(files, /*copyUnmodifiedLibsAlso*/ true, /*skipLibsWithAndroidXReferences*/ false);
    } else {
      throw new IllegalArgumentException("usage: jetify IN OUT...");
    }
  }
}

// The phone's stand-in (touch screen): starts PhoneSession, a Robolectric sandbox that launches the app and plays steps.
package standin.phone;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Usage: java -Drobolectric.usePreinstrumentedJars=false -cp ... standin.phone.Phone [steps-file]
 * (tools/phone.sh does this). Steps, one a line, come from the file or else from standard input:
 * tap ID-or-text[#N], hold, type ID text, back, wait ms, open CLASS, restart, shot NAME, put, draw, link, pick, camera,
 * crop, cancel. See PhoneSession.
 */
public class Phone {
  public static void main(String[] args) {
    if (args.length > 0) System.setProperty("phone.steps", args[0]);
    String missing = missingApplication();
    // Android would not start the app without its Application class; here a plain one runs
    // instead, so that class's setup never happens.
    if (missing != null) System.out.println("! the manifest's Application " + missing + " is not compiled: running with a plain android.app.Application");
    Result r = new JUnitCore().run(missing == null ? PhoneSession.class : PhoneSession.Bare.class);
    for (Failure f : r.getFailures()) {
      System.err.println("! phone stopped: " + f.getMessage());
      f.getException().printStackTrace();
    }
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  /** The manifest's application class (from the test config Robolectric reads) if it cannot be loaded, else null. */
  private static String missingApplication() {
    try (InputStream in = Phone.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
      Properties p = new Properties();
      p.load(in);
      String xml = new String(Files.readAllBytes(Paths.get(p.getProperty("android_merged_manifest"))), StandardCharsets.UTF_8);
      Matcher pkg = Pattern.compile("<manifest[^>]*?package=\"([^\"]+)\"").matcher(xml);
      Matcher app = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"").matcher(xml);
      if (!pkg.find() || !app.find()) return null;
      String name = app.group(1).startsWith(".") ? pkg.group(1) + app.group(1) : app.group(1);
      try { Class.forName(name, false, Phone.class.getClassLoader()); return null; } catch (Throwable t) { return name; }
    } catch (Exception e) {
      return null;
    }
  }
}

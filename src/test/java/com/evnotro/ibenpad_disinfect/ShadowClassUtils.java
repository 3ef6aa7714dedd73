package com.evnotro.ibenpad_disinfect;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter discovers generated route classes (com.alibaba.android.arouter.routes.*) by opening the
 * APK's dex files. On the JVM there is no dex: list the package from the classpath instead.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowClassUtils {

  @Implementation
  protected static Set<String> getFileNameByPackageName(Context context, String packageName)
      throws IOException {
    String dir = packageName.replace('.', '/');
    Set<String> classNames = new HashSet<>();
    Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(dir);
    while (urls.hasMoreElements()) {
      URL url = urls.nextElement();
      if ("file".equals(url.getProtocol())) {
        Path root;
        try {
          root = Paths.get(url.toURI());
        } catch (URISyntaxException e) {
          throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
          files
              .filter(p -> p.toString().endsWith(".class"))
              .forEach(p -> classNames.add(toClassName(dir + "/" + root.relativize(p))));
        }
      } else if ("jar".equals(url.getProtocol())) {
        JarURLConnection connection = (JarURLConnection) url.openConnection();
        connection.setUseCaches(false);
        try (JarFile jar = connection.getJarFile()) {
          for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
            String name = e.nextElement().getName();
            if (name.startsWith(dir + "/") && name.endsWith(".class")) {
              classNames.add(toClassName(name));
            }
          }
        }
      }
    }
    return classNames;
  }

  private static String toClassName(String path) {
    return path.substring(0, path.length() - ".class".length()).replace('/', '.').replace('\\', '.');
  }
}

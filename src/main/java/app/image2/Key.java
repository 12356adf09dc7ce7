/*
 * Cache-key contract: value equality, plus writing identifying bytes, UTF-8 encoded, into a
 * disk-cache digest.
 */
package app.image2;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
  Charset CHARSET = Charset.forName("UTF-8");
  @Override
  boolean equals(Object o);

  @Override
  int hashCode();

  void updateDiskCacheKey(MessageDigest messageDigest);
}

/*
 * Chains several transformations into one, passing each result to the next, and acts as a single
 * cache key built from the whole ordered list.
 */
package app.image2;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

import com.bumptech.glide.load.engine.Resource;

public class MultiTransformation<T> implements Transformation2<T> {
  private final Collection<? extends Transformation2<T>> transformations;
  @SafeVarargs
  public MultiTransformation(Transformation2<T>... transformations) {
    // An empty chain is rejected here, so transform always runs at least one step.
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;
    for (Transformation2<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
      // Frees intermediate results: with input A and steps giving B then C, B is recycled once C
      // is made; the caller's input A is never recycled, nor is a result that the next step
      // returns unchanged.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return previous;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Digests in list order, matching equals, so the same steps in another order give a different
    // key.
    for (Transformation2<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}

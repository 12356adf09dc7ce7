package app.image2;

import android.content.Context;

import n1.v_2;

public interface Transformation2<T> extends Key {
     /**
      * MultiTransformation chains implementations, passing each output on as the next input.
      */
     v_2<T> transform(Context context, v_2<T> resource,
                                         int outWidth, int outHeight);
}

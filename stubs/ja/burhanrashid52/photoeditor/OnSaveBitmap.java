// Stand-in for the photo editor library's OnSaveBitmap (ja.burhanrashid52:photoeditor 2.x, not served by
// Maven Central): the result of PhotoEditor.saveAsBitmap.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public interface OnSaveBitmap {
    void onBitmapReady(Bitmap saveBitmap);

    void onFailure(Exception e);
}

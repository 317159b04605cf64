// Stand-in for android.app.wallpaper.WallpaperDescription, an SDK 36 class that the host's
// (Robolectric 4.18.1's) wallpaper shadow names but android-all 35 lacks. Only the member that
// shadow calls; it describes no crop.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}

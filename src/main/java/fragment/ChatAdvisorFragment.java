package fragment;

import android.os.Environment;

import java.io.File;

/**
 * Only where chat photos are kept; the screen itself is beyond this project.
 */
public class ChatAdvisorFragment extends MyFragment {

	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WonderCars");
		// The mkdirs result is ignored, because it is also false when the folder already exists.
		dir.mkdirs();
		return dir;
	}
}

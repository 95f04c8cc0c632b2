/*
 * Reads the "THEME" value from App.mainActivity's default shared preferences and turns it into a
 * theme style, dark icons or a text color. Only the exact value "Dark" selects the dark variant,
 * and a missing value counts as "Light".
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import com.torsario.myeslpod.R;

public class ThemeHelper {
	public static int getThemeStyle(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.mainActivity);
		if (pref.getString("THEME", "Light").equals("Dark")){
			return R.style.AppThemeDark;
		}
		else {
			return R.style.AppTheme;
		}		
	}
	
	public static void applyDarkIcons(Activity activity){
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.mainActivity);
        // Dark zoom icons are only set on JELLY_BEAN and later; otherwise the buttons are left
        // unchanged.
        if (pref.getString("THEME", "Light").equals("Dark") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        	// The activity's layout must contain zoom_in and zoom_out image buttons when this
        	// branch runs.
        	ImageButton zoomin = (ImageButton) activity.findViewById(R.id.zoom_in);
        	zoomin.setImageDrawable(activity.getResources().getDrawable(R.drawable.zoom_in_holo_dark));
        	ImageButton zoomout = (ImageButton) activity.findViewById(R.id.zoom_out);
        	zoomout.setImageDrawable(activity.getResources().getDrawable(R.drawable.zoom_out_holo_dark));
        }		
	}
	
	public static int getThemeTextColor(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.mainActivity);
		if (pref.getString("THEME", "Light").equals("Dark")){
			return Color.parseColor("#FFFFFF");
		}
		else {
			return Color.parseColor("#000000");
		}		
	}
}

/*
 * Keeps one global on/off tag state and passes each toggle to the registered TagListener objects;
 * all state is static.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TagManager {
	private static boolean tagActive = false;
	private static String currentTag;
	private static Set listeners = new HashSet();
	
	public static void addListener(TagListener listener){
		listeners.add(listener);
	}
	
	static boolean isActive(){
		return tagActive;
	}
	
	static String getCurrentTag(){
		return currentTag;
	}
	
	public static void removeListener(TagListener listener){
		listeners.remove(listener);
	}
	
	/**
	 * Each call flips the state. Switching on stores tagName and reports it to analytics;
	 * switching off clears it. Every listener then gets the title either way.
	 */
	public static void onTag(String tagName, String title){		
		if (tagActive){
			tagActive = false;
			currentTag = "";
		}
		else{			
			tagActive = true;
			currentTag = tagName;			
			AnalyticsReporter.sendWithDetail(App.mainActivity, "TAGS", "TAGS_NAME", tagName);			
		}
		
		Iterator it = listeners.iterator();
		while (it.hasNext()){
			TagListener listener = (TagListener) it.next();
			listener.onTag(title);
		}
	}
}

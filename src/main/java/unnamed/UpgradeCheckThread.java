/*
 * Checks on a background thread whether a newer app build is published. run downloads an XML
 * description into the app's files directory as upgrade.xml. It parses that file into the shared
 * Upgrade object: version flag, version name, changelog, prompt interval and urgency. It then
 * posts the version check task to the Upgrade handler when a prompt was requested, and the dialog
 * update task otherwise; a failed download posts nothing.
 */
package unnamed;

import android.content.pm.PackageManager;

import com.torsario.myeslpod.Upgrade;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpgradeCheckThread extends Thread{
	final Upgrade upgrade;	
	private File configFile = null;
	/**
	 * Chooses which Upgrade task run posts after the XML has been fetched.
	 */
	private boolean showPrompt = false;
	
	public UpgradeCheckThread(final Upgrade upgrade, boolean showPrompt){
		super();
		this.upgrade = upgrade;
		this.showPrompt = showPrompt;
	}
	
	/**
	 * Missing elements leave the matching Upgrade values untouched. A non-numeric versionCode or
	 * promptInterval ends parsing early, so the version flag and the later fields keep their
	 * previous values.
	 */
	private void parseUpgradeXml(){
		int extVersionCode = 0;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(configFile);
			try {
				NodeList versionCodeNode = doc.getDocumentElement().getElementsByTagName("versionCode");
				if (versionCodeNode.getLength() > 0){
					String versionCode = versionCodeNode.item(0).getTextContent();
					extVersionCode = Integer.parseInt(versionCode);					
				}
				
				NodeList promptIntvlNode = doc.getDocumentElement().getElementsByTagName("promptInterval");
				if (promptIntvlNode.getLength() > 0){
					int dayCount = Integer.parseInt(promptIntvlNode.item(0).getTextContent());
					Upgrade.setDayCount(upgrade, dayCount);
				}
			} catch (NumberFormatException e){
				e.printStackTrace();
				return;
			}
			
			try {						
				// Only ever sets the flag to true, e.g. 42 published against 41 installed; an
				// equal, lower or absent versionCode (left at 0) leaves the flag as it was.
				if (extVersionCode > Upgrade.getActivity(upgrade).getPackageManager().getPackageInfo(Upgrade.getActivity(upgrade).getPackageName(), 0).versionCode){
					Upgrade.setNewVersionAvailable(upgrade, true);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return;
			}					

			NodeList versionNameNode = doc.getDocumentElement().getElementsByTagName("versionName");
			if (versionNameNode.getLength() > 0){
				String versionName = versionNameNode.item(0).getTextContent();
				Upgrade.setUpgradeVersion(upgrade, versionName);
			}	
			
			// Picks the changelog element by language, e.g. English gives descriptionEN. For
			// Chinese the country is used instead, so zh_TW gives descriptionTW, and plain
			// description is the fallback.
			String lang = Locale.getDefault().getLanguage();
			if (lang.equals("zh")){
				lang = Locale.getDefault().getCountry();
			}
			lang = lang.toUpperCase(Locale.US);				
			
			NodeList changeLogNode = doc.getDocumentElement().getElementsByTagName("description" + lang);			
			if (changeLogNode.getLength() > 0){
				String changeLog = changeLogNode.item(0).getTextContent();
				Upgrade.setChangelog(upgrade, changeLog);				
			}
			else{
				changeLogNode = doc.getDocumentElement().getElementsByTagName("description");
				if (changeLogNode.getLength() > 0){
					String changeLog = changeLogNode.item(0).getTextContent();
					Upgrade.setChangelog(upgrade, changeLog);
				}
			}					
			
			NodeList upgradeASAP = doc.getDocumentElement().getElementsByTagName("upgradeASAP");
			if (upgradeASAP.getLength() > 0){
				String upgradeNowVal = upgradeASAP.item(0).getTextContent();
				// Any value other than exactly "1" clears the urgent flag.
				if ("1".equals(upgradeNowVal)){
					Upgrade.setUpgradeAsap(upgrade, true);
				}
				else {
					Upgrade.setUpgradeAsap(upgrade, false);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}							
	}
	
	/**
	 * Copies the XML to upgrade.xml in the files directory and returns true. A non-200 reply or an
	 * I/O error returns false, and configFile is only set once the reply is 200.
	 */
	private boolean downloadUpgradeXml(){
        HttpURLConnection xmlConn = null;
        
        try {
			URL xmlURL = new URL("https://updates.example/upgrade.xml");
			xmlConn = (HttpURLConnection) xmlURL.openConnection();
			xmlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
			xmlConn.connect();
			if (xmlConn.getResponseCode() != HttpURLConnection.HTTP_OK){
				xmlConn.disconnect();
				return false;
			}
			
			InputStream inStream = xmlConn.getInputStream();			
			configFile = new File(Upgrade.getActivity(upgrade).getFilesDir().getPath() + "/upgrade.xml");
			FileOutputStream out = new FileOutputStream(configFile);
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buf)) != -1){
			    out.write(buf, 0, len);
			}
			out.close();
			inStream.close();
			
			xmlConn.disconnect();			
			return true;
		} catch (FileNotFoundException e) {
			xmlConn.disconnect();
			e.printStackTrace();
		} catch (IOException e) {
			xmlConn.disconnect();
			e.printStackTrace();
		}		
        
        return false;
	}
	
	@Override
	public void run(){
		if (downloadUpgradeXml()){
			parseUpgradeXml();
			if (showPrompt){
				Upgrade.getHandler(upgrade).post(Upgrade.getVersionCheckTask(upgrade));
			}
			else{
				Upgrade.getHandler(upgrade).post(Upgrade.getDialogUpdateTask(upgrade));
			}
		}
	}
}

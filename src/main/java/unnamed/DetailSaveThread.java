/*
 * Background thread that downloads an episode's detail text and stores it in that episode's XML
 * file under the detail folder. run looks up the episode by name, saves its detail, and posts a
 * refresh of the Detail screen to the main handler only when the save succeeded and that episode
 * is the one now playing. Each run ends by posting a DetailRemoveTask for the name, whether or not
 * anything was saved.
 */
package unnamed;

import com.torsario.myeslpod.activity.Detail;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DetailSaveThread extends Thread
{
  final Detail detail;
  private String episodeName;

  public DetailSaveThread(Detail detail, String episodeName)
  {
    super();
    this.detail = detail;
    this.episodeName = episodeName;
  }

  /**
   * Returns true only after the XML is written; null text from App.fetchWithFallback or any parse
   * or I/O error gives false. A new file gets an Episode root holding the episode's Title, and the
   * Detail elements are then replaced by one holding the fetched text.
   */
  private boolean saveDetail(String episodeName, Episode episode)
  {
    try
    {
      String detailText;
      detailText = App.fetchWithFallback(episodeName, episode.linkUrl.toString());
      if (detailText != null)
      {
        File file = new File(Detail.detailDir + "/" + episodeName + ".xml");
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc;
        Element root;
        if (file.exists())
        {
          doc = builder.parse(file);
          root = doc.getDocumentElement();
        }
        else
        {
          doc = builder.newDocument();
          root = doc.createElement("Episode");
          Element element = doc.createElement("Title");
          element.setTextContent(episode.title);
          root.appendChild(element);
          doc.appendChild(root);
        }
        NodeList nodeList = doc.getDocumentElement().getElementsByTagName("Detail");
        for (int i = 0; i < nodeList.getLength(); i++)
        {
          root.removeChild(nodeList.item(i));
        }
        Element nodeDetail = doc.createElement("Detail");
        nodeDetail.setTextContent(detailText);
        root.appendChild(nodeDetail);
        NetworkUtils.saveDocument(file, doc);
        return true;
      }
    }
    catch (ParserConfigurationException ex)
    {
      ex.printStackTrace();
    }
    catch (SAXException ex)
    {
      ex.printStackTrace();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    return false;
  }

  @Override
  public void run()
  {
    EpisodeLister lister = new EpisodeLister(episodeName);
    Episode episode = lister.getFirstEpisode();
    if ((episode != null) && (episode.linkUrl != null))
    {
      if ((saveDetail(episodeName, episode)) && (episodeName.equals(PlayerManager.getCurrentEpisode())))
      {
        Detail.mainHandler.post(Detail.getRefreshTask(detail));
      }
    }
    Detail.mainHandler.post(new DetailRemoveTask(this, episodeName));
  }
}

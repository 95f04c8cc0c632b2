/*
 * When the user picks a file path, stores the path's parent folder in preferences as
 * CUSTOM_DETAIL_DIR, then records the path in the episode's XML file as a CustomDetail element and
 * redisplays the current episode. A missing XML file is created with an Episode root. Parse,
 * configuration and I/O errors are printed and skipped, so the screen is then not redisplayed.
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

public class CustomDetailSaver implements PathListener
{
  final Detail detail;
  private final DocumentBuilderFactory factory;
  private final File file;

  public CustomDetailSaver(Detail detail, DocumentBuilderFactory factory, File file)
  {
    this.detail = detail;
    this.factory = factory;
    this.file = file;
  }

  @Override
  public void onPathSelected(String path)
  {
    // The folder is committed before any XML work, so it is kept even when the XML step fails.
    Detail.prefs.edit().putString("CUSTOM_DETAIL_DIR", new File(path).getParent()).commit();
    try
    {
      DocumentBuilder builder = factory.newDocumentBuilder();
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
        doc.appendChild(root);
      }
      NodeList nodeList = doc.getDocumentElement().getElementsByTagName("CustomDetail");
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        root.removeChild(nodeList.item(i));
      }
      Element nodeText = doc.createElement("CustomDetail");
      nodeText.setTextContent(path);
      root.appendChild(nodeText);
      NetworkUtils.saveDocument(file, doc);
      detail.showCurrentEpisode();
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
  }
}

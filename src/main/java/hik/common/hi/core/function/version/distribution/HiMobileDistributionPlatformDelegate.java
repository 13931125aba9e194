/*
 * Fetches the app's latest version record from the distribution platform over HTTP and turns the
 * XML answer into a DistributionXmlAppInfo. fetchLatestAppInfo builds the URL from the stored base
 * address and the package name and requires HTTP 200. It then hands the body to parse, which needs
 * an app root element and copies each child element's trimmed text into the matching field through
 * setField. Every failure, from a missing address to malformed XML, surfaces as an IOException.
 */
package hik.common.hi.core.function.version.distribution;

import android.text.TextUtils;

import com.hikvision.common.util.SPUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * 移动分发平台：GET {服务地址}distribution/appInfo.xml?appId={包名}，解析返回的 XML。
 * 服务地址取自设置项 DEBUG_MSP_URL（以 / 结尾）
 */
public class HiMobileDistributionPlatformDelegate {
    /**
     * Applied to connecting and to reading, in milliseconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Fetches the latest version info (blocking). Throws IOException when no platform address is
     * set, the request fails or the answer is no app info.
     */
    public DistributionXmlAppInfo fetchLatestAppInfo() throws IOException {
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        String base = (String) SPUtils.get(app, "DEBUG_MSP_URL", "");
        if (TextUtils.isEmpty(base)) {
            throw new IOException("No distribution platform address set");
        }
        // The base is joined to the path with nothing between them, so a base ending in "/api/"
        // gives ".../api/distribution/appInfo.xml?appId=" followed by the encoded package name.
        URL url = new URL(base + "distribution/appInfo.xml?appId="
                + URLEncoder.encode(app.getPackageName(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("GET");
        try {
            int code = connection.getResponseCode();
            // Any other status, for example 404, ends the fetch with an IOException naming the
            // code, and the body is never read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Distribution platform answered HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                return parse(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private DistributionXmlAppInfo parse(InputStream in) throws IOException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            // Parser setup errors and XML syntax errors are rewrapped so callers handle a single
            // exception type.
            throw new IOException("Bad app info from distribution platform", e);
        }
        // A well-formed document with another root element, such as <error>, is rejected instead
        // of giving an info with every field null.
        if (root == null || !"app".equals(root.getTagName())) {
            throw new IOException("No app info from distribution platform");
        }
        DistributionXmlAppInfo info = new DistributionXmlAppInfo();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            // Only element children are read; whitespace text and comments between them are
            // skipped.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // A value " 1.2.0 " is stored as "1.2.0". A repeated tag overwrites the earlier
                // value, and an absent tag leaves its field null.
                setField(info, node.getNodeName(), node.getTextContent().trim());
            }
        }
        return info;
    }

    private static void setField(DistributionXmlAppInfo info, String name, String value) {
        switch (name) {
            case "versionCode":
                info.versionCode = value;
                break;
            case "versionName":
                info.versionName = value;
                break;
            case "minVersionCode":
                info.minVersionCode = value;
                break;
            case "displayName":
                info.displayName = value;
                break;
            case "address":
                info.address = value;
                break;
            case "plugfileMD5":
                info.plugfileMD5 = value;
                break;
            case "updateInfo":
                info.updateInfo = value;
                break;
            default:
                // Unknown tags are ignored, so extra elements in the answer don't break parsing.
                break;
        }
    }
}

/*
 * Returns the text of the node that an XPath selects under a given node.
 */
package org.jaltafen.utils.myjava.xml;

import org.dom4j.Node;

public class NodeUtils {
    //获取XmlPath内容
    public static String pathText(Node node, String xmlPath) {
        Node node2 = (Node) node.selectObject(xmlPath);
        return node2.getText();
    }
}

/*
 * Converts GuiEvent objects to and from single-element XML strings using the JDK DOM parser and an
 * identity Transformer. MsgFromEvent builds the GuiEvent element and serializes it with
 * DocumentToString. MsgToEvent parses with DocumentFromString and reads the first GuiEvent element
 * back. Both failure paths return an empty string or null instead of throwing.
 */
package com.BrameTor.androidgui.baseParts;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class MessagePackUnpack {

    /*
     * transform writes out the document hierarchy as a string
     */
    String DocumentToString(Document doc) {
        // Uses an identity Transformer with default output properties, which escapes quotes and
        // ampersands in attribute values.
        try {
            StringWriter sw = new StringWriter();
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(new DOMSource(doc), new StreamResult(sw));
            return sw.getBuffer().toString();
        } catch (TransformerException e) {
            System.out.println(e.getMessage());
            // An empty string, not null, signals failure to callers.
            return "";
        }
    }

    // parses an xml string, null on failure
    Document DocumentFromString(String sXML) {
        Document doc = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(sXML));
            doc = builder.parse(is);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return doc;
    }


    /**
     * Reads only the first child, so for <a>hi<b/></a> it returns "hi", but for <a><b/>hi</a> or
     * an empty element it returns "?".
     */
    public static String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();

        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "?";
    }

    /*
     * GuiEvent to xml format
     */
    String MsgFromEvent(GuiEvent anEvent) {
        String sXML;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();

            //<GuiEvent page="" widget="" event="" detail=""/>
            Element ge = document.createElement("GuiEvent");

            // Each field becomes an attribute of one empty element, e.g. page "main", event
            // "Load", detail "" give <GuiEvent ... event="Load" page="main" .../>.
            ge.setAttribute("page", anEvent.page);
            ge.setAttribute("widget", anEvent.widget);
            ge.setAttribute("event", anEvent.event);
            ge.setAttribute("detail", anEvent.detail);
            document.appendChild(ge);

            sXML = DocumentToString(document);

        } catch (ParserConfigurationException e) {
            System.out.println("UsersXML: Error trying to instantiate DocumentBuilder " + e);
            // A configuration failure yields an empty message rather than an exception.
            sXML = "";
        }
        return sXML;
    }

    /*
     * xml string to a GuiEvent
     */
    GuiEvent MsgToEvent(String aMessage) {
        GuiEvent evOut = null;
        Document document = DocumentFromString(aMessage);
        if (document == null) {
            // Covers unparseable input, where DocumentFromString has already printed the stack
            // trace.
            return null;
        }
        NodeList nl = document.getElementsByTagName("GuiEvent");
        // Only the first GuiEvent element is used, and item(0) returns null when none exists.
        Element element = (Element) nl.item(0);

        if (element != null) {
            // A missing attribute comes back as an empty string, so the fields are never null
            // here.
            String page = element.getAttribute("page");
            String widget = element.getAttribute("widget");
            String event = element.getAttribute("event");
            String detail = element.getAttribute("detail");
            evOut = new GuiEvent(page, widget, event, detail);
        }
        return evOut;
    }

    public MessagePackUnpack() {
    }


}

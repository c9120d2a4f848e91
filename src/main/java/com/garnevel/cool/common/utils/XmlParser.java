/*
 * Turns four XML feeds into lists of bean objects using Android's pull parser. Each method creates
 * its list at START_DOCUMENT and starts a new entity when the record element opens, taking the id
 * from its first attribute. It fills fields from known child elements through nextText and appends
 * the entity when the record element closes. The record elements are agreement, apk, content and
 * person; unknown elements are skipped, and I/O or parse errors propagate to the caller.
 */
package com.garnevel.cool.common.utils;

import android.util.Xml;

import com.garnevel.cool.common.bean.AgreementEntity;
import com.garnevel.cool.common.bean.ApkEntity;
import com.garnevel.cool.common.bean.ContentEntity;
import com.garnevel.cool.common.bean.CoolEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
    /**
     * 解析 agreement 列表
     */
    public static List<AgreementEntity> parseAgreements(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // The stream is decoded as UTF-8 and is read but never closed here, so the caller owns
        // closing it.
        parser.setInput(inputStream, "UTF-8");
        // Before any next call the event is START_DOCUMENT, so the first loop pass always creates
        // the list.
        int eventType = parser.getEventType();
        List<AgreementEntity> agreements = null;
        AgreementEntity currentEntity = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // A document with no agreement elements therefore returns an empty list rather
                    // than null.
                    agreements = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    if ("agreement".equals(nodeName)) {
                        currentEntity = new AgreementEntity();
                        // getAttributeValue(0) reads the first attribute whatever its name, so
                        // each agreement element must carry at least one attribute or the parser
                        // throws.
                        currentEntity.setId(parser.getAttributeValue(0));
                    }
                    // Child elements outside an open agreement find currentEntity null and are
                    // ignored.
                    if (currentEntity != null) {
                        if ("user".equals(nodeName)) {
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG, so <user>abc</user> sets "abc" and the following next moves
                            // past the element.
                            currentEntity.setUser(parser.nextText());
                        } else if ("policy".equals(nodeName)) {
                            currentEntity.setPolicy(parser.nextText());
                        } else if ("paymoney".equals(nodeName)) {
                            currentEntity.setPaymoney(parser.nextText());
                        } else if ("vipmoney".equals(nodeName)) {
                            currentEntity.setVipmoney(parser.nextText());
                        } else if ("rewardmoney".equals(nodeName)) {
                            currentEntity.setRewardmoney(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("agreement".equals(parser.getName())) {
                        // Appending at the closing tag keeps document order; resetting to null
                        // stops later stray children from changing this entity.
                        agreements.add(currentEntity);
                        currentEntity = null;
                    }
                    break;
            }
            // Advances one event; END_DOCUMENT ends the loop.
            eventType = parser.next();
        }
        return agreements;
    }

    public static List<ApkEntity> parseApks(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // Same UTF-8 decoding and caller-owned stream as in parseAgreements.
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        List<ApkEntity> apks = null;
        ApkEntity currentEntity = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    apks = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    // Each apk record starts a fresh entity whose id comes from its first
                    // attribute, which must exist.
                    if ("apk".equals(nodeName)) {
                        currentEntity = new ApkEntity();
                        currentEntity.setId(parser.getAttributeValue(0));
                    }
                    if (currentEntity != null) {
                        // Each child name maps to the setter of the same spelling, so
                        // <referre>x</referre> calls setReferre("x"); all ten values are kept as
                        // raw strings without trimming.
                        if ("referre".equals(nodeName)) {
                            currentEntity.setReferre(parser.nextText());
                        } else if ("tools".equals(nodeName)) {
                            currentEntity.setTools(parser.nextText());
                        } else if ("addre".equals(nodeName)) {
                            currentEntity.setAddre(parser.nextText());
                        } else if ("birth".equals(nodeName)) {
                            currentEntity.setBirth(parser.nextText());
                        } else if ("house".equals(nodeName)) {
                            currentEntity.setHouse(parser.nextText());
                        } else if ("psych".equals(nodeName)) {
                            currentEntity.setPsych(parser.nextText());
                        } else if ("couri".equals(nodeName)) {
                            currentEntity.setCouri(parser.nextText());
                        } else if ("smart".equals(nodeName)) {
                            currentEntity.setSmart(parser.nextText());
                        } else if ("livea".equals(nodeName)) {
                            currentEntity.setLivea(parser.nextText());
                        } else if ("unapp".equals(nodeName)) {
                            currentEntity.setUnapp(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("apk".equals(parser.getName())) {
                        // The entity is added only when its apk element closes, so list order
                        // follows the document.
                        apks.add(currentEntity);
                        currentEntity = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // An empty document yields an empty list.
        return apks;
    }

    public static List<ContentEntity> parseContents(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        List<ContentEntity> contents = null;
        ContentEntity currentEntity = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    contents = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    // A content record opens here; only its intro and plans children are read.
                    if ("content".equals(nodeName)) {
                        currentEntity = new ContentEntity();
                        currentEntity.setId(parser.getAttributeValue(0));
                    }
                    if (currentEntity != null) {
                        if ("intro".equals(nodeName)) {
                            currentEntity.setIntro(parser.nextText());
                        } else if ("plans".equals(nodeName)) {
                            currentEntity.setPlans(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Completed content entities are appended in document order and the current
                    // entity is cleared.
                    if ("content".equals(parser.getName())) {
                        contents.add(currentEntity);
                        currentEntity = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return contents;
    }

    public static List<CoolEntity> parsePersons(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        List<CoolEntity> persons = null;
        CoolEntity currentEntity = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    persons = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    // Each person element starts a new CoolEntity with its first attribute as the
                    // id.
                    if ("person".equals(nodeName)) {
                        currentEntity = new CoolEntity();
                        currentEntity.setId(parser.getAttributeValue(0));
                    }
                    if (currentEntity != null) {
                        if ("update".equals(nodeName)) {
                            currentEntity.setUpdate(parser.nextText());
                        } else if ("code".equals(nodeName)) {
                            // The code text is parsed as an int without trimming: <code>12</code>
                            // sets 12, while " 12 " or empty text throws NumberFormatException,
                            // which ends parsing.
                            currentEntity.setCode(Integer.parseInt(parser.nextText()));
                        } else if ("version".equals(nodeName)) {
                            currentEntity.setVersion(parser.nextText());
                        } else if ("message".equals(nodeName)) {
                            currentEntity.setMessage(parser.nextText());
                        } else if ("url".equals(nodeName)) {
                            currentEntity.setUrl(parser.nextText());
                        } else if ("moneystate".equals(nodeName)) {
                            // moneystate, paystate and moreapp are stored as raw strings, like
                            // update, version, message and url.
                            currentEntity.setMoneystate(parser.nextText());
                        } else if ("paystate".equals(nodeName)) {
                            currentEntity.setPaystate(parser.nextText());
                        } else if ("moreapp".equals(nodeName)) {
                            currentEntity.setMoreapp(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("person".equals(parser.getName())) {
                        // The person entity is appended when its element closes and then cleared,
                        // so each person element yields one list entry.
                        persons.add(currentEntity);
                        currentEntity = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // The list is returned in the order the person elements appear.
        return persons;
    }
}

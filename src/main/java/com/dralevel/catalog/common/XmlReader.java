/*
 * Reads one compiled XML resource with a pull parser and fills a fresh ContentForm. The text after
 * a title, detail, feature or application start tag goes to the matching field. The text of each
 * image element inside imagelist or markimagelist is appended to that list. A single forward loop
 * drives parsing: each list branch runs its own inner loop up to the list's end tag, and the outer
 * loop then steps past it.
 */
package com.dralevel.catalog.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlReader {
    /**
     * Replaced on every getRead call, so a reused reader returns a new object each time.
     */
    private ContentForm contentForm;

    public ContentForm getRead(final Context context, final int xmlId) throws XmlPullParserException, IOException {

        contentForm = new ContentForm();
        final XmlResourceParser xpp = context.getResources().getXml(xmlId);

        try {
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                // The parser's own event is checked rather than eventType, because the text
                // branches advance the parser without updating that variable.
                if (xpp.getEventType() == XmlPullParser.START_TAG) {

                    final String name = xpp.getName();

                    if (name.equals("title")) {
                        // Moves onto the text event that getText reads; if the same tag appears
                        // again, the later text overwrites the field.
                        xpp.next();
                        final String value = xpp.getText();
                        contentForm.title = value;
                    } else if (name.equals("detail")) {
                        xpp.next();
                        final String value = xpp.getText();
                        contentForm.detail = value;
                    } else if (name.equals("feature")) {
                        xpp.next();
                        final String value = xpp.getText();
                        contentForm.feature = value;
                    } else if (name.equals("application")) {
                        xpp.next();
                        final String value = xpp.getText();
                        contentForm.application = value;
                    }

                    if (name.equals("imagelist")) {
                        // eventType is only updated inside the loop; getName() is null on TEXT
                        // events, so the name is compared from the literal's side.
                        while (eventType != XmlPullParser.END_TAG || !xpp.getName().equals("imagelist")) {
                            if ("image".equals(xpp.getName())) {
                                xpp.next();
                                final String value_image = xpp.getText();
                                contentForm.imagelist.add(value_image);
                                // Steps onto the image end tag so that the following next moves
                                // past it.
                                xpp.next();
                            }
                            eventType = xpp.next();
                        }
                    }

                    if (name.equals("markimagelist")) {
                        // Same walk as imagelist; eventType still holds the outer START_TAG on
                        // entry, so the loop body runs at least once.
                        while (eventType != XmlPullParser.END_TAG || !xpp.getName().equals("markimagelist")) {
                            if ("image".equals(xpp.getName())) {
                                xpp.next();
                                final String value_image = xpp.getText();
                                contentForm.markimagelist.add(value_image);
                                xpp.next();
                            }
                            eventType = xpp.next();
                        }
                    }
                }
                // After a list branch, this steps past the list's end tag.
                eventType = xpp.next();
            }
            return contentForm;
        } finally {
            // The parser holds native resources until it is closed.
            xpp.close();
        }
    }
}

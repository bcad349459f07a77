/*
 * Converts GenericDisplayCommand trees to and from XML with XStream, sharing one lazily built
 * XStream between fromXml and toXml. That instance permits only the entity package and XStream's
 * default types, maps short element names to the entity classes, and flattens LinearLayout's
 * arrays and AllowActions.list into repeated child elements. getDemo builds its own XStream on
 * each call, which permits only AllowAction.
 */
package com.zalvador.www.waynelib.util

import com.thoughtworks.xstream.XStream
import com.thoughtworks.xstream.io.xml.DomDriver
import com.zalvador.www.waynelib.entity.AllowAction
import com.zalvador.www.waynelib.entity.AllowActions
import com.zalvador.www.waynelib.entity.GenericDisplayCommand
import com.zalvador.www.waynelib.entity.LinearLayout
import com.zalvador.www.waynelib.entity.TextView
import com.zalvador.www.waynelib.entity.VideoView

class GenericDisplayCmdParser {
    companion object {
        private var xStreamInstance: XStream? = null
        val xStream: XStream
            get() {
                // Built on first access and reused by every later fromXml and toXml call.
                if (xStreamInstance == null) {
                    xStreamInstance = XStream(DomDriver()).apply {
                        // Only the display entities (and XStream's standard types) may be built.
                        XStream.setupDefaultSecurity(this)
                        allowTypesByWildcard(arrayOf("com.zalvador.www.waynelib.entity.*"))
                        alias("GenericDisplayCommand", GenericDisplayCommand::class.java)
                        alias("LinearLayout", LinearLayout::class.java)
                        alias("VideoView", VideoView::class.java)
                        alias("TextView", TextView::class.java)
                        alias("AllowAction", AllowAction::class.java)
                        alias("AllowActions",AllowActions::class.java)
                        // Applies any XStream annotations declared on AllowAction, which can
                        // change how its fields map to XML.
                        processAnnotations(AllowAction::class.java)
                        // TextView children sit directly inside the LinearLayout element, with no
                        // TextViewList wrapper element.
                        addImplicitArray(
                            LinearLayout::class.java,
                            "TextViewList",
                            TextView::class.java
                        )
                        addImplicitArray(
                            LinearLayout::class.java,
                            "LinearLayoutList",
                            LinearLayout::class.java
                        )
                        // AllowAction elements sit directly under AllowActions, with no list
                        // wrapper.
                        addImplicitCollection(AllowActions::class.java, "list")
                    }

                }
                return xStreamInstance!!
            }

        fun getDemo(xml: String): Any {
            return XStream(DomDriver()).apply {
                XStream.setupDefaultSecurity(this)
                allowTypes(arrayOf(AllowAction::class.java))
                alias("AllowAction", AllowAction::class.java)
                processAnnotations(AllowAction::class.java)
            }.fromXML(xml)
        }

        fun fromXml(xml: String): GenericDisplayCommand {
            // A root element of another allowed entity type passes XStream but fails this cast
            // with ClassCastException.
            return xStream.fromXML(xml) as GenericDisplayCommand
        }

        fun toXml(genericDisplayCommand: GenericDisplayCommand): String {
            return xStream.toXML(genericDisplayCommand)
        }

    }
}

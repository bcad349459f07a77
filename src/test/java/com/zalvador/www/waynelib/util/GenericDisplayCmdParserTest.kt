/*
 * Round-trips a generic display command through GenericDisplayCmdParser. fromXml builds the entity
 * tree from nested layout XML, and the test reads values at several depths. toXml must then
 * reproduce the input exactly, with the same indentation and element order. Both parsing entry
 * points must also refuse XML naming a class outside the display entities.
 */
package com.zalvador.www.waynelib.util

import com.zalvador.www.waynelib.entity.AllowAction
import com.zalvador.www.waynelib.entity.NozzleView
import com.zalvador.www.waynelib.entity.VideoView
import com.thoughtworks.xstream.security.ForbiddenClassException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class GenericDisplayCmdParserTest {
    /**
     * XStream writes a nested class's $ as _-, so the XML below names this class. Both fromXml and
     * getDemo must reject it with ForbiddenClassException.
     */
    class Note(val text: String)

    /**
     * Orientation follows the child layouts and NozzleId follows the root layout. The exact toXml
     * comparison therefore also checks that this order is written back unchanged.
     */
    private val xml = """
        <GenericDisplayCommand>
          <Version>1.0</Version>
          <LinearLayout>
            <Id>root</Id>
            <AllowActions>
              <AllowAction>Drag</AllowAction>
            </AllowActions>
            <LinearLayout>
              <Id>prompt</Id>
              <TextView>
                <Text>请选择油枪</Text>
                <AllowActions>
                  <AllowAction>Submit</AllowAction>
                </AllowActions>
              </TextView>
              <VideoView>
                <Source>ad.mp4</Source>
              </VideoView>
            </LinearLayout>
            <LinearLayout>
              <Id>nozzle</Id>
              <NozzleView>
                <PumpId>3</PumpId>
                <NozzleId>2</NozzleId>
              </NozzleView>
            </LinearLayout>
            <Orientation>vertical</Orientation>
          </LinearLayout>
          <NozzleId>2</NozzleId>
        </GenericDisplayCommand>""".trimIndent()

    @Test
    fun readsACommandAndWritesItBack() {
        val command = GenericDisplayCmdParser.fromXml(xml)
        val root = command.LinearLayout!!
        assertEquals(listOf("1.0", "2", "vertical", "prompt"), listOf(command.Version, command.NozzleId, root.Orientation, root.getChildLayout()!![0].Id))
        val prompt = root.getChildLayout()!![0]
        // prompt holds the TextView directly, while root's TextView sits one level down, so only
        // prompt reports one.
        assertEquals(true to false, prompt.hasTextView() to root.hasTextView())
        assertEquals("请选择油枪" to "Submit", prompt.TextViewList!![0].Text to prompt.TextViewList!![0].AllowActions[0].allowAction)
        assertEquals(VideoView("ad.mp4"), prompt.VideoView)
        assertEquals(NozzleView("3", "2"), root.getChildLayout()!![1].NozzleView)
        assertEquals(xml, GenericDisplayCmdParser.toXml(command))
        // getDemo accepts a single element on its own and returns the matching entity.
        assertEquals("Drag", (GenericDisplayCmdParser.getDemo("<AllowAction>Drag</AllowAction>") as AllowAction).allowAction)
        // Only the display entities are built from XML.
        val other = "<com.zalvador.www.waynelib.util.GenericDisplayCmdParserTest_-Note><text>hi</text></com.zalvador.www.waynelib.util.GenericDisplayCmdParserTest_-Note>"
        assertThrows(ForbiddenClassException::class.java) { GenericDisplayCmdParser.fromXml(other) }
        assertThrows(ForbiddenClassException::class.java) { GenericDisplayCmdParser.getDemo(other) }
    }
}

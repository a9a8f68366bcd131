/*
 * Unit checks of MainService's two static parsers on in-memory input. The M3U case mixes quoted
 * attributes containing commas, an option line, a blank line and a final entry without a URL. The
 * XMLTV case checks a start with a zone offset, a stop without one and an extra shift applied to
 * both.
 */
package nachos.stream.model.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.List;

import app.data.entity.Program;
import app.tv.model.io.database.local.entity.Channel;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    @Test
    public void m3uReadsAttributesNameAndUrl() throws Exception {
        // The profile argument 2 is expected on every parsed channel.
        List<Channel> channels = MainService.parseM3u(new StringReader("#EXTM3U\n"
                + "#EXTINF:-1 tvg-id=\"a.b\" tvg-logo=\"http://l/a.png\" group-title=\"News, World\",Name, Extra\n"
                + "#EXTVLCOPT:x=y\n"
                + "http://s/a\n"
                + "#EXTINF:-1,Plain\n"
                + "\n"
                + "http://s/b\n"
                + "#EXTINF:-1 tvg-id=\"lost\",No Url\n"), 2);
        assertEquals(2, channels.size());
        Channel a = channels.get(0);
        assertEquals("a.b", a.tvgId);
        assertEquals("http://l/a.png", a.logo);
        assertEquals("News, World", a.group);
        assertEquals("Name, Extra", a.name);
        assertEquals("http://s/a", a.url);
        assertEquals(2, a.profile);
        assertEquals("Plain", channels.get(1).name);
        // An entry without group-title is expected to leave group null.
        assertNull(channels.get(1).group);
    }

    @Test
    public void xmltvAppliesOffsetAndShift() throws Exception {
        // 12:00 at +0100 is the same instant as 11:00 UTC.
        String xml = "<?xml version=\"1.0\"?><tv>"
                + "<programme start=\"20261216120000 +0100\" stop=\"20261216130000\" channel=\"c1\">"
                + "<title>T</title><desc>D</desc><category>C1</category><category>C2</category>"
                + "<icon src=\"http://i/1.png\"/></programme></tv>";
        List<Program> programs = MainService.parseXmltv(new ByteArrayInputStream(xml.getBytes("UTF-8")),
                -2 * 3600000L);
        assertEquals(1, programs.size());
        Program p = programs.get(0);
        // 2026-12-16 11:00 UTC and 13:00 UTC (no offset), both moved back two hours
        assertEquals(1797418800000L - 2 * 3600000L, p.start);
        assertEquals(1797426000000L - 2 * 3600000L, p.end);
        assertEquals("c1", p.channelTvgId);
        assertEquals("T", p.title);
        assertEquals("D", p.description);
        // Of the two category elements, only the first is expected to be kept.
        assertEquals("C1", p.category);
        assertEquals("http://i/1.png", p.icon);
    }
}

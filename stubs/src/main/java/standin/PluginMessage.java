// Stand-in for the proxy's side of the plugin channels: one message a plug-in sent out through a player.
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public record PluginMessage(String channel, String sender, byte[] data) {

    /** The message read as writeUTF fields, one after the other until the bytes run out. */
    public List<String> utf() {
        List<String> fields = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            while (in.available() > 0) {
                fields.add(in.readUTF());
            }
        } catch (IOException e) {
            fields.add("<undecodable: " + e + ">");
        }
        return fields;
    }

    @Override
    public String toString() {
        return "[plugin message] " + channel + " from " + sender + ": " + String.join(" | ", utf());
    }
}

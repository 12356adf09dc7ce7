/*
 * Contract for building a box from its header and its data source.
 */
package mp4.io;

import java.io.IOException;

public interface BoxParser
{
    public box.Box parse(final source.DataSource dataSource, final box.BoxHeader boxHeader) throws IOException;
}

/*
 * Formats string arrays as CSV lines and writes them to a wrapped writer. Each writeNext call
 * builds one whole line in memory, wraps every non-null field in quotes and doubles embedded quote
 * characters. It then hands the line to the PrintWriter without flushing, so the caller must flush
 * or close the underlying writer to get the output.
 */
package app.result;

import java.io.PrintWriter;
import java.io.Writer;

public class CsvWriter {

public final PrintWriter writer;
    public final char separator=',';
    public final char quotechar ='\"';
    public final char escapechar = '\"';
    public final String lineEnd = "\n";


    public CsvWriter(Writer writer) {

        this.writer = new PrintWriter(writer);

    }


    /**
     * A null array writes nothing, not even a line end.
     */
    public void writeNext(String[] nextLine) {

        if(nextLine == null) {
            return ;

        }


        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < nextLine.length; i++) {
            if(i != 0) {

                sb.append(separator);

            }

            String nextElement = nextLine[i];

            // A null element leaves an empty unquoted field, so {"a", null} yields "a", followed
            // by the line end.
            if(nextElement == null) {
                continue;

            }

            if (quotechar != 0) {
                sb.append(quotechar);

            }

            for(int j = 0; j < nextElement.length(); j++) {

                char nextChar = nextElement.charAt(j);

                // Both checks compare against the double quote, so a"b is written as "a""b".
                if (escapechar != 0 && nextChar == quotechar) {
                    sb.append(escapechar).append(nextChar);

                } else if (escapechar != 0 && nextChar == escapechar) {
                    sb.append(escapechar).append(nextChar);

                } else {
                    sb.append(nextChar);

                }
            }
            if (quotechar != 0) {
                sb.append(quotechar);

            }
        }
        sb.append(lineEnd);
        writer.write(sb.toString());

    }


}

// Stand-in for the network ticket and label printer: raw TCP, one job a connection, for this machine only.
// Run: java stubs/PrinterServer.java [folder] [port]   (defaults: printed-jobs, 9100)
// Each job's bytes are saved as they came, to job-N.txt in the folder, and announced on the output.

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

public class PrinterServer {

    public static void main(String[] args) throws IOException {
        Path folder = Path.of(args.length > 0 ? args[0] : "printed-jobs");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9100;
        Files.createDirectories(folder);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Printer stand-in on 127.0.0.1:" + port + ", jobs in " + folder.toAbsolutePath());
            for (int n = 1; ; n++) {
                try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                    Path job = folder.resolve("job-" + n + ".txt");
                    // Bytes are stored without being parsed, so unlike a real printer a malformed
                    // command is neither rejected nor reported.
                    Files.write(job, in.readAllBytes());
                    System.out.println("job " + n + ": " + Files.size(job) + " bytes in " + job);
                }
            }
        }
    }
}

/*
 * Reads a config file named by the first argument, prints one top-level value and the amount of a
 * duration, then builds a Server from the keys under the server section. Sectioned keys are looked
 * up with their prefix, as in server.timeout, while section("server") drops the prefix so the bean
 * sees host, port and timeout.
 */
import java.io.File;

import uk.co.ixdetec.bconfig.ConfigJ;
import uk.co.ixdetec.bconfig.ParserJ;
import uk.co.ixdetec.bconfig.data.Duration;
import uk.co.ixdetec.bconfig.reflect.JavaBean;

public class Example {
    /**
     * The object that JavaBean fills from the server section, whose keys match these property
     * names.
     */
    public static class Server {
        public String host;
        public int port;
        public Duration timeout;
        public void setHost(String host) { this.host = host; }
        public void setPort(int port) { this.port = port; }
        public void setTimeout(Duration timeout) { this.timeout = timeout; }
    }

    public static void main(String[] args) throws Exception {
        ConfigJ config = new ConfigJ(ParserJ.readFile(new File(args[0])).jdata);
        System.out.println("name: " + config.value("name"));
        System.out.println("timeout: " + config.value("server.timeout").toDuration().amount + " seconds");
        Server server = JavaBean.ofClass(Server.class).createBean(config.section("server"));
        System.out.println("server: " + server.host + ":" + server.port + ", timeout " + server.timeout);
    }
}

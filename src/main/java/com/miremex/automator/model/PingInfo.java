/*
 * Runs the system ping command on its own thread and parses its output into round-trip times,
 * jitter and two text lines. run() reads the merged output line by line. The PING header fills
 * info, each reply line updates the jitter sum, the packet-loss summary fills stats, and the rtt
 * line gives the minimum, average and maximum and ends the loop. finished is volatile and written
 * last, so a thread that sees isFinished() return true also sees the values parsed before it.
 */
package com.miremex.automator.model;

import com.miremex.automator.modules.PostEventDetails;
import com.miremex.automator.utils.FileUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PingInfo extends Thread {

    HashMap<String,Object> result = new HashMap<>();

    double instantRtt = 0.0;
    double avgRtt = 0.0;
    double maxRtt = 0.0;
    double minRtt = 0.0;
    double jitter = 0.0;
    double lastRtt = 0.0;
    double jitterSum = 0.0;
    String info = "";
    String stats = "";
    String server = "";
    String action_name = "";
    volatile boolean finished = false;
    boolean started = false;
    int count;

    public PingInfo(String server, int count, String actionName) {
        this.server = server;
        this.count = count;
        this.action_name = actionName;
    }


    public double getAvgRtt() {
        return avgRtt;
    }

    public double getInstantRtt() {
        return instantRtt;
    }

    public double getMaxRtt() {
        return maxRtt;
    }

    public void setMaxRtt(double maxRtt) {
        this.maxRtt = maxRtt;
    }

    public double getMinRtt() {
        return minRtt;
    }

    public void setMinRtt(double minRtt) {
        this.minRtt = minRtt;
    }

    public double getJitter() {
        return jitter;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public boolean isFinished() {
        return finished;
    }


    @Override
    public void run() {
        try {
            // Executes the command.
            ProcessBuilder p = new ProcessBuilder("ping", "-c "+count, server);
            // Merging stderr into stdout means only one stream has to be read, and any error text
            // goes through the same parse loop.
            p.redirectErrorStream(true);
            Process process = p.start();

            // Reads stdout.
            String line;
            int differences = 0;
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((line = reader.readLine()) != null) {

                if(line.contains("PING")) {
                    info = line.replace("PING", "").trim();
                }

                // A lost or unreachable packet's line has no time and is skipped.
                if(line.contains("icmp_seq") && line.contains("time=")) {
                    // The RTT is the second-to-last space-separated token. For a line ending
                    // 'icmp_seq=2 ttl=57 time=12.3 ms' that token is 'time=12.3', which parses to
                    // 12.3.
                    instantRtt = Double.parseDouble(line.split(" ")[line.split(" ").length -2].replace("time=",""));
                    // lastRtt holds the previous RTT, and 0.0 means no reply yet. The first
                    // reply only records its RTT but still adds the current jitter, initially 0.0.
                    if(lastRtt==0.0){
                        lastRtt=instantRtt;
                    }else {
                        jitter = Math.abs(instantRtt - lastRtt);
                        lastRtt = instantRtt;
                        differences++;
                    }
                    jitterSum += jitter;
                }

                // stats keeps the whole summary line, such as '4 packets transmitted, 4 received,
                // 0% packet loss, time 3004ms'.
                if(line.contains("packets transmitted") && line.contains("received") && line.contains("packet loss")) {
                    stats = line.trim();
                }

                if (line.startsWith("rtt ")) {
                    // For 'rtt min/avg/max/mdev = 10.1/11.2/12.3/0.8 ms', splitting on '/' makes
                    // part 3 'mdev = 10.1', part 4 '11.2' and part 5 '12.3'. So min is taken after
                    // ' = ' in part 3, avg is part 4 and max is part 5.
                    minRtt = Double.parseDouble(line.split("/")[3].split(" = ")[1].trim());
                    maxRtt = Double.parseDouble(line.split("/")[5]);
                    avgRtt = Double.parseDouble(line.split("/")[4]);
                    // Reading stops after the rtt line, and waitFor below then waits for the
                    // command to exit.
                    break ;
                }
            }
            // The mean difference between consecutive RTTs: RTTs 10, 12 and 11 add 0 + 2 + 1 = 3
            // over 2 differences, giving a jitter of 1.5. A single reply gives 0.
            jitter = differences == 0 ? 0.0 : jitterSum / differences ;
            // Waits for the command to finish.
            process.waitFor();
            reader.close();
        } catch (Exception e) {
            // Whether a TestError is posted depends on FileUtil.checkIfNull applied to the
            // message; if it is, it carries code 2 and the reason 'ping : ' plus the message.
            if(FileUtil.checkIfNull(e.getLocalizedMessage())) {

                    TestError testError = new TestError();
                    testError.setCaseName(action_name);
                    testError.setErrorCode(2);
                    testError.setErrorReason("ping" + " : " + e.getLocalizedMessage());
                    new PostEventDetails().error(testError);


            }
        }
        // This is set after failures too, so a caller polling isFinished() stops waiting; the
        // values then stay at whatever was parsed before the error.
        finished=true;
    }

}

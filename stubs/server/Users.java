// Stand-in for the SDK server's user accounts (not the real ones): users by login token, each with
// a user id, real-name state, age and play time, kept in memory. Part of the stand-in server.
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Users {

    public static class User {
        public String token, userId, realNameStatus = "", realNameId = "";
        /** years; 0 while no identity is known, unless a birth date is */
        public int age;
        /** the birth date the real-name page verified, or null */
        public LocalDate birth;
        public long dailySeconds, totalSeconds;
        LocalDate day = LocalDate.now();

        public boolean verified() {
            return "NPPA_SUC".equals(realNameStatus) || "THIRD_SUC".equals(realNameStatus);
        }

        public boolean ageKnown() {
            return age > 0 || birth != null;
        }

        /** birthday as epoch milliseconds, "" while no age is known */
        public String birthday() {
            if (!ageKnown()) return "";
            return String.valueOf((birth != null ? birth : LocalDate.now().minusYears(age).minusDays(1))
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }

        /** adds played seconds; the daily count starts again on a new day */
        public synchronized void play(long seconds) {
            if (!LocalDate.now().equals(day)) { day = LocalDate.now(); dailySeconds = 0; }
            dailySeconds += seconds;
            totalSeconds += seconds;
        }

        public String json() {
            return "{\"token\":" + GameApi.quote(token) + ",\"userId\":" + GameApi.quote(userId)
                    + ",\"realNameStatus\":" + GameApi.quote(realNameStatus) + ",\"realNameId\":" + GameApi.quote(realNameId)
                    + ",\"age\":" + age + ",\"birthday\":" + GameApi.quote(birthday())
                    + ",\"dailyDuration\":" + dailySeconds + ",\"totalDuration\":" + totalSeconds + "}";
        }
    }

    private static final Map<String, User> BY_TOKEN = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(10000000);

    /** The user of a token, made on first sight with a new numeric user id. */
    public static synchronized User byToken(String token) {
        return BY_TOKEN.computeIfAbsent(token, t -> {
            User u = new User();
            u.token = t;
            u.userId = String.valueOf(IDS.incrementAndGet());
            return u;
        });
    }

    /** The user with a user id, or null. */
    public static User byUserId(String userId) {
        for (User u : BY_TOKEN.values()) if (u.userId.equals(userId)) return u;
        return null;
    }

    public static void register() {
        // a run sets a user's id, real-name state, age and play time: /_stub/user?token=..&realNameStatus=NPPA_SUC&age=15
        Server.route("/_stub/user", req -> {
            User u = byToken(req.param("token"));
            synchronized (u) {
                if (req.param("userId") != null) u.userId = req.param("userId");
                if (req.param("realNameStatus") != null) u.realNameStatus = req.param("realNameStatus");
                if (req.param("realNameId") != null) u.realNameId = req.param("realNameId");
                if (req.param("age") != null) { u.age = Integer.parseInt(req.param("age")); u.birth = null; }
                if (req.param("dailyDuration") != null) u.dailySeconds = Long.parseLong(req.param("dailyDuration"));
                if (req.param("totalDuration") != null) u.totalSeconds = Long.parseLong(req.param("totalDuration"));
                return new Server.Res(u.json());
            }
        });
    }
}

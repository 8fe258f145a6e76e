// Stand-in for the Gism analytics SDK's event builders (not the real library): each event is its name and values.
package com.elsavia.sdk;

public class GismEventBuilder {
    public static class Event {
        private final StringBuilder text;

        Event(String name) {
            text = new StringBuilder(name);
        }

        Event put(String key, Object value) {
            text.append(' ').append(key).append('=').append(value);
            return this;
        }

        public Event build() {
            return this;
        }

        public Event isRegisterSuccess(boolean success) {
            return put("success", success);
        }

        public Event registerType(String type) {
            return put("type", type);
        }

        public Event isPaySuccess(boolean success) {
            return put("success", success);
        }

        public Event payAmount(float amount) {
            return put("amount", amount);
        }

        public Event level(int level) {
            return put("level", level);
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }

    public static Event onRegisterEvent() {
        return new Event("register");
    }

    public static Event onPayEvent() {
        return new Event("pay");
    }

    public static Event onUpgradeEvent() {
        return new Event("upgrade");
    }

    public static Event onRoleEVent() {
        return new Event("role");
    }
}

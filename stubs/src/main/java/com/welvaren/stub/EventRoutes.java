/*
 * Stand-in for the platform's event collector (see ApiServer): event.php takes a batch of events
 * (JSON array in "events", each {id,n,v,t}) and answers "1" when it could read it, "0" otherwise.
 */
package com.welvaren.stub;

import org.json.JSONArray;

final class EventRoutes {

    private EventRoutes() {
    }

    static void register(final ApiServer server) {
        server.route("event.php", request -> {
            try {
                JSONArray batch = new JSONArray(request.param("events"));
                for (int i = 0; i < batch.length(); i++) {
                    server.events().add(batch.getJSONObject(i));
                }
                return ApiServer.Response.text("1");
            } catch (Exception e) {
                return ApiServer.Response.text("0");
            }
        });
    }
}

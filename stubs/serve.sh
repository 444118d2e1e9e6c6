#!/usr/bin/env bash
# Starts the stub server (stubs/StubServer.java) unless one already answers, and waits for its
# READY line. Prints the pid of a server it started.
cd "$(dirname "$0")/.."
if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && [ -f stubs/keys/trust.p12 ]; then exit 0; fi
mkdir -p stubs/keys
java stubs/StubServer.java > stubs/keys/server.log 2>&1 &
pid=$!
for i in $(seq 600); do
	grep -q READY stubs/keys/server.log && { echo $pid; exit 0; }
	kill -0 $pid 2>/dev/null || break
	sleep 0.1
done
cat stubs/keys/server.log >&2
exit 1

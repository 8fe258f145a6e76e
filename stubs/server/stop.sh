#!/bin/sh
# Stops the stand-in server that start.sh started.
cd "$(dirname "$0")/target" 2>/dev/null && [ -f server.pid ] && kill "$(cat server.pid)" 2>/dev/null; rm -f server.pid; exit 0

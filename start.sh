#!/usr/bin/env bash
# Starts the program: the API stand-in (stubs/ApiStub.java) on 127.0.0.1, then the app under
# Robolectric, the Android host, from its launcher intent; each screen is printed.
# LOGIN=user:password SCAN='scanner text' REMARK='text' go on through the screens.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8080}
java stubs/ApiStub.java "$port" &
stub=$!
trap 'kill $stub' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.5; done
mvn -q -B test -Dtest=Start -Dapi.base_url="http://127.0.0.1:$port/api/contan/" \
    -Dlogin="${LOGIN:-}" -Dscan="${SCAN:-}" -Dremark="${REMARK:-}" 2>&1 | grep -v '\[Robolectric\] WARN'

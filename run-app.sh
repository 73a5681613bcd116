#!/usr/bin/env bash
# Start the app under Robolectric as a user would: the backend stand-in on a loopback port, the app's
# debug setting pointed at it, the manifest's Application and its MAIN/LAUNCHER activity, followed to
# the screen it lands on; prints that activity and saves the window as PNG (test class LaunchApp).
# Usage: ./run-app.sh [--no-build] [out.png]      (default out: target/screenshot.png)
#   --no-build  reuse the last build (mvn surefire:test only)
set -euo pipefail
cd "$(dirname "$0")"
goal=test
if [ "${1:-}" = "--no-build" ]; then goal=surefire:test; shift; fi
out=$(realpath -m "${1:-target/screenshot.png}")
mvn -q -B $goal -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Dscreenshot="$out"
echo "screenshot: $out"

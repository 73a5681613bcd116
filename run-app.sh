#!/usr/bin/env bash
# Start the app under Robolectric as a user would: the backend stand-in on a loopback port, the app's
# debug setting pointed at it, the manifest's Application and its MAIN/LAUNCHER activity, followed to
# the screen it lands on; prints that activity and saves the window as PNG (test class LaunchApp).
# Usage: ./run-app.sh [--no-build] [--first-run] [out.png]      (default out: target/screenshot.png)
#   --no-build   reuse the last build (mvn surefire:test only)
#   --first-run  start as on a new install (the guide and its terms) instead of as a returning user
set -euo pipefail
cd "$(dirname "$0")"
goal=test
if [ "${1:-}" = "--no-build" ]; then goal=surefire:test; shift; fi
first=false
if [ "${1:-}" = "--first-run" ]; then first=true; shift; fi
out=$(realpath -m "${1:-target/screenshot.png}")
mvn -q -B $goal -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Dscreenshot="$out" -DfirstRun=$first
echo "screenshot: $out"
